/*
 * Looks up the three security rows and the withoutPwdOnOff text view once from the activity's
 * layout. That layout must be added first, or findViewById returns null for each of them.
 */
package com.melrerex.hbx.activity.my;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class SafeSetupHolder {
	
	final SafeSetupActivity activity;
	
	LinearLayout modify;
	LinearLayout gesture;
	LinearLayout without;
	TextView withoutPwdOnOff;
	
	SafeSetupHolder(SafeSetupActivity activity){
		this.activity = activity;
		modify = (LinearLayout) activity.findViewById(R.id.modify);
		gesture = (LinearLayout) activity.findViewById(R.id.gesture);
		without = (LinearLayout) activity.findViewById(R.id.without);
		withoutPwdOnOff = (TextView) activity.findViewById(R.id.withoutPwdOnOff);
	}
}
