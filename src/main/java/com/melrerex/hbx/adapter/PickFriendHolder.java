/*
 * Caches a pick-friend row's name, power and invite text views and its background image. They are
 * looked up from the adapter's itemView, which getView sets to the new row just before making this
 * holder.
 */
package com.melrerex.hbx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class PickFriendHolder {

	final PickFriendAdapter adapter;

	TextView nameText, powerText, inviteText;

	ImageView backgroundImage;

	PickFriendHolder(PickFriendAdapter adapter) {
		super();
		this.adapter = adapter;

		this.nameText = (TextView) this.adapter.itemView.findViewById(R.id.name);

		this.powerText = (TextView) this.adapter.itemView.findViewById(R.id.power);

		this.inviteText = (TextView) this.adapter.itemView.findViewById(R.id.invite);

		this.backgroundImage = (ImageView) this.adapter.itemView.findViewById(R.id.bg);
	}

}
