/*
 * Looks up the friend-list screen's search box, search button, list and go-to-top button from the
 * activity's layout. It must be built after the layout has been added so the lookups find them.
 */
package com.melrerex.hbx.activity.game;

import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

/**
 * 控件
 */
class CoinSendFriendListViewHolder {

    final CoinSendFriendListActivity activity;
    /**
     * The search keyword source. requestData reads and trims it on every request.
     */
    EditText etFriend;
    ImageView search;
    PullToRefreshListView list;
    ImageView goTop;

    CoinSendFriendListViewHolder(CoinSendFriendListActivity activity) {
        this.activity = activity;
        etFriend = (EditText) this.activity.findViewById(R.id.etFriend);
        search = (ImageView) this.activity.findViewById(R.id.search);
        list = (PullToRefreshListView) this.activity.findViewById(R.id.list);
        goTop = (ImageView) this.activity.findViewById(R.id.goTop);
    }
}
