/*
 * Caches the time and content text views of one footprint row, found through the adapter's
 * itemView.
 */
package com.melrerex.hbx.adapter;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class FootprintHolder {

	final FootprintAdapter adapter;

	TextView timeText, contentText;

	FootprintHolder(FootprintAdapter adapter) {
		super();
		this.adapter = adapter;

		this.timeText = (TextView) this.adapter.itemView.findViewById(R.id.time);

		this.contentText = (TextView) this.adapter.itemView.findViewById(R.id.content);
	}
}
