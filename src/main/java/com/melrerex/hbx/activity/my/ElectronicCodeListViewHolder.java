/*
 * Holds the pull-to-refresh list of the electronic code screen, found in the activity's layout,
 * which must be added before this runs.
 */
package com.melrerex.hbx.activity.my;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

class ElectronicCodeListViewHolder {

	final ElectronicCodeListActivity activity;

	PullToRefreshListView list;

	ElectronicCodeListViewHolder(ElectronicCodeListActivity activity) {
		this.activity = activity;
		list = (PullToRefreshListView) activity.findViewById(R.id.list);
	}
}
