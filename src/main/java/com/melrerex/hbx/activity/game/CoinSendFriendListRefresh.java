/*
 * Pull-to-refresh listener for the friend list. It drives paging through the activity's
 * package-visible mPageIndex and requestData: pulling down starts over at page 1, and pulling up
 * requests the page the activity will load next.
 */
package com.melrerex.hbx.activity.game;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * 刷新
 */
class CoinSendFriendListRefresh implements OnRefreshListener2 {

    final CoinSendFriendListActivity activity;

    CoinSendFriendListRefresh(CoinSendFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.mPageIndex = 1;
        // The refresh view is passed along so that the request callback can call onRefreshComplete
        // when the response arrives.
        activity.requestData(activity.mPageIndex, refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No increment here, because the activity already advances mPageIndex after each
        // successful page.
        activity.requestData(activity.mPageIndex, refreshView);
    }
}
