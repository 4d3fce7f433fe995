/*
 * Caches a stranger row's icon, add button, name and destination views, found through the
 * adapter's itemView. getView points itemView at the newly inflated row right before it makes this
 * holder.
 */
package com.melrerex.hbx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class StrangerHolder {

	final StrangerAdapter adapter;

	ImageView iconImage, addImage;

	TextView nameText, destinationText;

	StrangerHolder(StrangerAdapter adapter) {
		super();
		this.adapter = adapter;

		this.iconImage = (ImageView) this.adapter.itemView.findViewById(R.id.icon);

		this.nameText = (TextView) this.adapter.itemView.findViewById(R.id.name);

		this.destinationText = (TextView) this.adapter.itemView.findViewById(R.id.destination);
		
		this.addImage = (ImageView) this.adapter.itemView.findViewById(R.id.add);
	}

}
