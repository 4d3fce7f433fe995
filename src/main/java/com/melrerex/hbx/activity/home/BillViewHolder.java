/*
 * Binds the expandable list in activity_bill that BillActivity fills with BillAdapter; it must be
 * built after the layout is added.
 */
package com.melrerex.hbx.activity.home;

import android.widget.ExpandableListView;

import com.ixmelio.iwant.R;

/**
 * 
 * View控件业务对象
 * 
 */
class BillViewHolder {

	final BillActivity activity;
	ExpandableListView list;

	BillViewHolder(BillActivity activity) {
		this.activity = activity;
		list = (ExpandableListView) activity.findViewById(R.id.list);
	}

}
