/*
 * Caches the time and content text views of a trip row, read from the adapter's itemView just
 * before construction.
 */
package com.melrerex.hbx.adapter;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class TripHolder {

	final TripAdapter adapter;

	TextView timeText, contentText;

	TripHolder(TripAdapter adapter) {
		super();
		this.adapter = adapter;

		this.timeText = (TextView) this.adapter.itemView.findViewById(R.id.time);

		this.contentText = (TextView) this.adapter.itemView.findViewById(R.id.content);
	}

}
