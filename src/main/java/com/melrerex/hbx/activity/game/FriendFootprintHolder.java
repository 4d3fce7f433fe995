/*
 * Looks up and keeps the friend-footprint screen's views: the HP/Like radio group and its buttons,
 * the pull-to-refresh list and the back-to-top image.
 */
package com.melrerex.hbx.activity.game;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

class FriendFootprintHolder {
	RadioGroup coinLike;
	RadioButton hp;
	RadioButton like;
	ImageView goTop;
	PullToRefreshListView list;

	/**
	 * Must run after the activity's layout is added; otherwise findViewById returns null for each
	 * field.
	 */
	FriendFootprintHolder(FriendFootprintActivity ff) {
		coinLike = (RadioGroup)ff.findViewById(R.id.coinLike);
		hp = (RadioButton)ff.findViewById(R.id.hp);
		like = (RadioButton)ff.findViewById(R.id.like);
		list = (PullToRefreshListView)ff.findViewById(R.id.list);
		goTop = (ImageView)ff.findViewById(R.id.goTop);
	}
}
