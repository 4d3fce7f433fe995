/*
 * Caches the image, name and price widgets of one grid cell, found in the adapter's view field,
 * which must already hold the freshly inflated cell.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class ChoicenessViewHolder {
	final ChoicenessAdapter adapter;
	ImageView img;
	TextView name, price;
	ChoicenessViewHolder(ChoicenessAdapter adapter) {
		this.adapter=adapter;
		img = (ImageView) adapter.view.findViewById(R.id.img);
		name= (TextView) adapter.view.findViewById(R.id.name);
		price= (TextView) adapter.view.findViewById(R.id.price);
	}
}
