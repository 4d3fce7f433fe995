/*
 * Binds the views of activity_my_trip that MyTripActivity uses: the total distance text, the
 * pull-to-refresh trip list and the go-top button. It must be built after the layout is added,
 * since each view is found by id.
 */
package com.melrerex.hbx.activity.game;

import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

class MyTripHolder {
	final MyTripActivity activity;
	TextView path;
	PullToRefreshListView list;
	ImageView goTop;

	MyTripHolder(MyTripActivity activity) {
		this.activity = activity;
		path = (TextView) activity.findViewById(R.id.path);
		list = (PullToRefreshListView) activity.findViewById(R.id.list);
		goTop = (ImageView) activity.findViewById(R.id.goTop);
	}
}
