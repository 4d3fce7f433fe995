/*
 * Looks up the list and image views in the fragment's cached root, so the fragment must set mView
 * before creating this holder.
 */
package com.melrerex.hbx.fragment.my;

import android.widget.ImageView;
import android.widget.ListView;

import com.ixmelio.iwant.R;

class Have2ndNumViewHolder {
	final Have2ndNumFragment fragment;
	ListView list;
	ImageView iv;

	Have2ndNumViewHolder(Have2ndNumFragment fragment) {
		this.fragment = fragment;

		list = (ListView) this.fragment.mView.findViewById(R.id.list);
		iv = (ImageView) this.fragment.mView.findViewById(R.id.iv);
	}
}
