/*
 * Holds the feedback input field and the submit view, found in the activity's layout after that
 * layout has been added.
 */
package com.melrerex.hbx.activity.my;

import android.widget.EditText;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class FeedbackViewHolder {
	
	final FeedbackActivity activity;
	
	EditText msg;
	TextView ok;
	
	FeedbackViewHolder(FeedbackActivity activity){
		this.activity = activity;
		msg = (EditText) activity.findViewById(R.id.msg);
		ok = (TextView) activity.findViewById(R.id.ok);
	}
}
