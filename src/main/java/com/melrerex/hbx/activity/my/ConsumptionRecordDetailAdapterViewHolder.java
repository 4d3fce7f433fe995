/*
 * Caches the code and used text views of one row. They are looked up from the adapter's current
 * view, which getView sets to the newly inflated row just before construction.
 */
package com.melrerex.hbx.activity.my;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class ConsumptionRecordDetailAdapterViewHolder {
	final ConsumptionRecordDetailAdapter adapter;
	
	TextView code;
	TextView used;

	ConsumptionRecordDetailAdapterViewHolder(ConsumptionRecordDetailAdapter adapter) {
		this.adapter = adapter;
		
		code = (TextView) this.adapter.view.findViewById(R.id.code);
		used = (TextView) this.adapter.view.findViewById(R.id.used);
	}
}
