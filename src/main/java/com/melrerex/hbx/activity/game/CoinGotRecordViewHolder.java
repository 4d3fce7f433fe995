/*
 * Holds the activity's pull-to-refresh record list, looked up once. The layout must already be
 * added when this is constructed.
 */
package com.melrerex.hbx.activity.game;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

/**
 * 视图容器，只是为了方便视图的解引用
 */
class CoinGotRecordViewHolder {
    CoinGotRecordViewHolder(CoinGotRecordActivity activity) {
        this.activity = activity;
        recordList = (PullToRefreshListView) this.activity.findViewById(R.id.recordList);
    }

    final CoinGotRecordActivity activity;

    PullToRefreshListView recordList;
}
