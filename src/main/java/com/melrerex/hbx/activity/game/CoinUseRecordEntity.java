/*
 * Response body for the coin-usage request: a list of CoinUseRecordItem plus a type number, with a
 * back reference to the activity. The reference is marked transient so that Java serialization
 * skips it.
 */
package com.melrerex.hbx.activity.game;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.List;

/**
 * 金币使用记录基本信息
 */
class CoinUseRecordEntity extends BaseEntity {

    final transient CoinUseRecordActivity activity;

    private List<CoinUseRecordItem> recordsList;
    private int type;

    private CoinUseRecordEntity(CoinUseRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public List<CoinUseRecordItem> getRecordsList() {
        return recordsList;
    }

    public int getType() {
        return this.type;
    }

    public void setRecordsList(List<CoinUseRecordItem> recordsList) {
        this.recordsList = recordsList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
