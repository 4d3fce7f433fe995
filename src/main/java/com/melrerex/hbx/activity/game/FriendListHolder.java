/*
 * Looks up and keeps the friend list screen's views: the frame that holds the fragments, and the
 * friend/stranger radio group with its buttons.
 */
package com.melrerex.hbx.activity.game;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixmelio.iwant.R;

class FriendListHolder {
	FrameLayout fl;
	RadioGroup friendStranger;
	RadioButton friend;
	RadioButton stranger;
	
	FriendListHolder(FriendListActivity fl) {
		friendStranger = (RadioGroup)fl.findViewById(R.id.friendStranger);
		friend = (RadioButton)fl.findViewById(R.id.friend);
		stranger = (RadioButton)fl.findViewById(R.id.stranger);
		// this.fl is the field; the bare fl is the constructor's activity parameter.
		this.fl = (FrameLayout)fl.findViewById(R.id.fl);
	}
}
