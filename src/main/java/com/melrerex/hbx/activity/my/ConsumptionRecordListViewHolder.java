/*
 * Binds the pull-to-refresh list from the activity's layout, so it must be built after addLayout
 * has set that layout or findViewById returns null.
 */
package com.melrerex.hbx.activity.my;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

/**
 * 消费记录列表页面ViewHolder
 */
class ConsumptionRecordListViewHolder {
    final ConsumptionRecordListActivity activity;

    PullToRefreshListView list = null;                                                              // 列表

    ConsumptionRecordListViewHolder(ConsumptionRecordListActivity activity) {
        this.activity = activity;
        list = (PullToRefreshListView) activity.findViewById(R.id.list);
    }
}
