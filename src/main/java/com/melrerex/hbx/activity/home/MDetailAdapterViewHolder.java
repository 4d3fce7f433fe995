/*
 * Holds the views of one detail row, looked up once when the row is inflated and then reused
 * through the view tag. The lookups go through the adapter's view field, so that field must
 * already point at the new row.
 */
package com.melrerex.hbx.activity.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class MDetailAdapterViewHolder {
	
	final MDetailAdapter adapter;

	TextView tvTotal;
	TextView name;
	ProgressBar bar;
	TextView percent;
	TextView remain;
	View v;

	MDetailAdapterViewHolder(MDetailAdapter adapter) {
		this.adapter = adapter;

		name = (TextView) adapter.view.findViewById(R.id.name);
		percent = (TextView) adapter.view.findViewById(R.id.percent);
		bar = (ProgressBar) adapter.view.findViewById(R.id.bar);
		remain = (TextView) adapter.view.findViewById(R.id.remain);
		tvTotal = (TextView) adapter.view.findViewById(R.id.tvTotal);
		v = adapter.view.findViewById(R.id.v);
	}
}
