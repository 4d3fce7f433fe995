/*
 * Finds the search screen's views by id and keeps them in package-visible fields that both
 * AddFriendSearchActivity and its text watcher read and change. btnInvite is held as a TextView,
 * and those two classes set its label and enabled state directly.
 */
package com.melrerex.hbx.activity.game;

import android.widget.EditText;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class AddFriendSearchActivityViewHolder {
	final AddFriendSearchActivity activity;
	EditText etPhone;
	TextView cancel;
	PercentLinearLayout pllInvite;
	TextView tvPhone;
	TextView tvNotRegister;
	TextView btnInvite;
	TextView tvNotMobile;

	AddFriendSearchActivityViewHolder(AddFriendSearchActivity activity) {
		this.activity = activity;
		etPhone = (EditText) this.activity.findViewById(R.id.etPhone);
		cancel = (TextView) this.activity.findViewById(R.id.cancel);
		pllInvite = (PercentLinearLayout) this.activity.findViewById(R.id.pllInvite);
		tvPhone = (TextView) this.activity.findViewById(R.id.tvPhone);
		tvNotRegister = (TextView) this.activity.findViewById(R.id.tvNotRegister);
		btnInvite = (TextView) this.activity.findViewById(R.id.btnInvite);
		tvNotMobile = (TextView) this.activity.findViewById(R.id.tvNotMobile);
	}
}
