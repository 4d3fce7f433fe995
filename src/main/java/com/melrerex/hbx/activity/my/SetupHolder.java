/*
 * Holds the settings screen's safe, modifyPwd and about rows and its ok view. They are looked up
 * once from the activity's layout, which must be added before this constructor runs.
 */
package com.melrerex.hbx.activity.my;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class SetupHolder {
	
	final SetupActivity activity;
	
	LinearLayout safe;
	LinearLayout modifyPwd;
	LinearLayout about;
	TextView ok;
	
	SetupHolder(SetupActivity activity){
		this.activity = activity;
		safe = (LinearLayout) activity.findViewById(R.id.safe);
		modifyPwd = (LinearLayout) activity.findViewById(R.id.modifyPwd);
		about = (LinearLayout) activity.findViewById(R.id.about);
		ok = (TextView) activity.findViewById(R.id.ok);
	}
}
