/*
 * Caches the date, icon, amount and description views of one bill row. It reads them from
 * adapter.childView, so the adapter must point that field at the freshly inflated row before
 * constructing this holder.
 */
package com.melrerex.hbx.activity.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class BillChildViewHolder {
	final BillAdapter adapter;
	TextView date;
	ImageView iv;
	TextView value;
	TextView detail;

	BillChildViewHolder(BillAdapter adapter) {
		this.adapter = adapter;
		date = ((TextView) adapter.childView.findViewById(R.id.date));
		iv = ((ImageView) adapter.childView.findViewById(R.id.iv));
		value = ((TextView) adapter.childView.findViewById(R.id.value));
		detail = ((TextView) adapter.childView.findViewById(R.id.detail));
	}
}
