/*
 * Caches the image, name, deadline and quantity views of one electronic-code row, so the adapter
 * can fill them without repeated lookups.
 */
package com.melrerex.hbx.activity.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.common.libs.view.DrawableTextView;
import com.ixmelio.iwant.R;

class ElectronicCodeItemHolder {

	final ElectronicCodeAdapter adapter;

	ImageView img;
	DrawableTextView quantity;
	TextView name;
	TextView deadline;

	/**
	 * Finds the views inside whatever view adapter.view refers to when this runs, so the adapter
	 * must point that field at the row before building the holder.
	 */
	ElectronicCodeItemHolder(ElectronicCodeAdapter adapter) {
		this.adapter = adapter;
		img = (ImageView) adapter.view.findViewById(R.id.img);
		name = (TextView) adapter.view.findViewById(R.id.name);
		deadline = (TextView) adapter.view.findViewById(R.id.deadline);
		quantity = (DrawableTextView) adapter.view.findViewById(R.id.quantity);
	}
}
