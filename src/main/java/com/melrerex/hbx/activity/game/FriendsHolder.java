/*
 * Looks up and keeps the friends screen's views: the invite label, the friend-list and add-friend
 * blocks, the refresh control and the friend grid.
 */
package com.melrerex.hbx.activity.game;

import android.widget.GridView;
import android.widget.TextView;

import com.common.libs.view.DrawableTextView;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class FriendsHolder {
	TextView invite;
	PercentLinearLayout friendList;
	PercentLinearLayout addFriend;
	DrawableTextView refresh;
	GridView gv;
	
	/**
	 * Must be built after addLayout in onCreate, as FriendsActivity.initViews does; if built
	 * earlier, each findViewById returns null.
	 */
	FriendsHolder(FriendsActivity fa){
		gv = (GridView)fa.findViewById(R.id.gv);
		invite = (TextView)fa.findViewById(R.id.invite);
		friendList = (PercentLinearLayout)fa.findViewById(R.id.friendList);
		addFriend = (PercentLinearLayout)fa.findViewById(R.id.addFriend);
		refresh = (DrawableTextView)fa.findViewById(R.id.refresh);
	}
}
