/*
 * Data for one coin-usage record: detail text, id, time string and way (the source shown under the
 * record). It keeps a transient back reference to its CoinUseRecordEntity.
 */
package com.melrerex.hbx.activity.game;

/**
 * 使用记录信息
 */
public class CoinUseRecordItem {
    private String detail;
    private int id;
    private String time;
    private String way;
    final transient CoinUseRecordEntity entity;

    public CoinUseRecordItem(CoinUseRecordEntity entity) {
        this.entity = entity;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getWay() {
        return way;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
