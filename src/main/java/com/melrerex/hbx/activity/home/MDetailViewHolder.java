/*
 * Holds the detail screen's views, all looked up once in the constructor from the activity's
 * layout. It must be built after that layout is added, or the lookups find nothing. The activity
 * writes the three amounts, the unit labels and the month here, sets the list adapter and listens
 * on the two package buttons.
 */
package com.melrerex.hbx.activity.home;

import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class MDetailViewHolder {
	
	final MDetailActivity activity;

	TextView totalMUnit;
	TextView remainMUnit;
	TextView usedMUnit;
	TextView totalM;
	TextView remainM;
	TextView usedM;
	TextView month;
	ListView list;
	TextView tvSuper;
	TextView tv4G;

	MDetailViewHolder(MDetailActivity activity) {
		this.activity = activity;
		
		totalMUnit = (TextView) activity.findViewById(R.id.totalMUnit);
		remainMUnit = (TextView) activity.findViewById(R.id.remainMUnit);
		usedMUnit = (TextView) activity.findViewById(R.id.usedMUnit);
		totalM = (TextView) activity.findViewById(R.id.totalM);
		remainM = (TextView) activity.findViewById(R.id.remainM);
		usedM = (TextView) activity.findViewById(R.id.usedM);
		month = (TextView) activity.findViewById(R.id.month);
		list = (ListView) activity.findViewById(R.id.list);
		tvSuper = (TextView) activity.findViewById(R.id.tvSuper);
		tv4G = (TextView) activity.findViewById(R.id.tv4G);
	}
}
