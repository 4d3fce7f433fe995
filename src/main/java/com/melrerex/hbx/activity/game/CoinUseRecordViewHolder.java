/*
 * Finds the coin-usage screen's pull-to-refresh list in the activity's layout. It must be built
 * after the layout has been added.
 */
package com.melrerex.hbx.activity.game;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

/**
 * 控件
 */
class CoinUseRecordViewHolder {
    final CoinUseRecordActivity activity;
    PullToRefreshListView recordList;

    CoinUseRecordViewHolder(CoinUseRecordActivity activity) {
        this.activity = activity;
        recordList = (PullToRefreshListView) this.activity.findViewById(R.id.recordList);
    }
}
