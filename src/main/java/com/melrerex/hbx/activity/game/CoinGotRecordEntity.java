/*
 * Gson model for a record response: the record list plus a type. The activity reference is
 * transient, so Gson neither reads nor writes it. recordsList stays null when the JSON lacks it.
 */
package com.melrerex.hbx.activity.game;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.List;

/**
 * 金币记录
 */
class CoinGotRecordEntity extends BaseEntity {
    CoinGotRecordEntity(CoinGotRecordActivity activity) {
        this.activity = activity;
    }

    final transient CoinGotRecordActivity activity;


    private List<CoinGotRecordItem> recordsList;
    private int type;

    public List<CoinGotRecordItem> getRecordsList() {
        return recordsList;
    }

    public int getType() {
        return type;
    }

    public void setRecordsList(List<CoinGotRecordItem> recordsList) {
        this.recordsList = recordsList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
