package com.melrerex.hbx.activity.game;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.List;

/**
 * 金币记录
 */
class CoinGotRecordActivity$Entity extends BaseEntity {
    CoinGotRecordActivity$Entity(CoinGotRecordActivity activity) {
        this.activity = activity;
    }

    final transient CoinGotRecordActivity activity;


    /**
     * Null until set or parsed. Page 1 replaces the whole entity, and later pages are appended to
     * this list.
     */
    private List<CoinGotRecordActivity$Entity$Record> recordsList;
    private int type;

    public List<CoinGotRecordActivity$Entity$Record> getRecordsList() {
        return recordsList;
    }

    public int getType() {
        return type;
    }

    public void setRecordsList(List<CoinGotRecordActivity$Entity$Record> recordsList) {
        this.recordsList = recordsList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
