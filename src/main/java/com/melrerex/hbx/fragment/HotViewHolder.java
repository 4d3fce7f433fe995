/*
 * Caches the six widgets of one hot list row, looked up in the adapter's view field, so the
 * adapter must store the newly inflated row there before creating the holder.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class HotViewHolder {
	final HotAdapter adapter;
	ImageView hotImg;
	TextView send1, send2, hotName, hotNewPrice, hotOldPrice;

	HotViewHolder(HotAdapter adapter) {
		this.adapter = adapter;
		hotImg = (ImageView) adapter.view.findViewById(R.id.hotImg);
		send1 = (TextView) adapter.view.findViewById(R.id.send1);
		send2 = (TextView) adapter.view.findViewById(R.id.send2);
		hotName = (TextView) adapter.view.findViewById(R.id.hotName);
		hotNewPrice = (TextView) adapter.view.findViewById(R.id.hotNewPrice);
		hotOldPrice = (TextView) adapter.view.findViewById(R.id.hotOldPrice);
	}
}
