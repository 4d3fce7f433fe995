/*
 * One collection record as parsed from JSON: detail, id, time and the way it was obtained. The
 * back-reference to its entity is transient and is skipped by Gson.
 */
package com.melrerex.hbx.activity.game;

public class CoinGotRecordItem {

    final transient CoinGotRecordEntity entity;

    public CoinGotRecordItem(CoinGotRecordEntity entity) {
        this.entity = entity;
    }

    private String detail;
    private int id;
    private String time;
    private String way;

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
