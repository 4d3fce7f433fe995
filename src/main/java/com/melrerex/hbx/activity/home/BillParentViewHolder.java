/*
 * Caches the month label of a bill group header, read from adapter.parentView, which the adapter
 * must set before building this holder.
 */
package com.melrerex.hbx.activity.home;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class BillParentViewHolder {
	final BillAdapter adapter;
	TextView tv;

	BillParentViewHolder(BillAdapter adapter) {
		this.adapter = adapter;
		tv = ((TextView) adapter.parentView.findViewById(R.id.tv));
	}
}
