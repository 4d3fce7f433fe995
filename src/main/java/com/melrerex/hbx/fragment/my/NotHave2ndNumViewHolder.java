/*
 * Finds the ok view in the fragment's cached root, which must exist before construction.
 */
package com.melrerex.hbx.fragment.my;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class NotHave2ndNumViewHolder {
	final NotHave2ndNumFragment fragment;
	TextView ok;

	NotHave2ndNumViewHolder(NotHave2ndNumFragment fragment) {
		this.fragment = fragment;
		ok = (TextView) this.fragment.mView.findViewById(R.id.ok);
	}
}
