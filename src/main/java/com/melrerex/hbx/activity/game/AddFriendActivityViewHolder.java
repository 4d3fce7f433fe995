/*
 * Looks up the add-friend screen's input, QR image and three action rows by id once, so
 * AddFriendActivity can use typed fields. It must be built after the layout is added, or each
 * lookup returns null.
 */
package com.melrerex.hbx.activity.game;

import android.widget.EditText;
import android.widget.ImageView;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class AddFriendActivityViewHolder {
	final AddFriendActivity activity;
	EditText etPhone;
	ImageView ivQr;
	PercentLinearLayout pllScan;
	PercentLinearLayout pllContacts;
	PercentLinearLayout pllInvite;

	AddFriendActivityViewHolder(AddFriendActivity activity) {
		this.activity = activity;
		etPhone = (EditText) this.activity.findViewById(R.id.etPhone);
		ivQr = (ImageView) this.activity.findViewById(R.id.ivQr);
		pllScan = (PercentLinearLayout) this.activity.findViewById(R.id.pllScan);
		pllContacts = (PercentLinearLayout) this.activity.findViewById(R.id.pllContacts);
		pllInvite = (PercentLinearLayout) this.activity.findViewById(R.id.pllInvite);
	}
}
