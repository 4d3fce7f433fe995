/*
 * Holds the text view of the coupon balance screen, looked up once from the activity's layout,
 * which must already be added.
 */
package com.melrerex.hbx.activity.my;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class CouponViewHolder {
	
	final ElectronicCouponActivity activity;
	
	TextView txt;
	
	CouponViewHolder(ElectronicCouponActivity activity){
		this.activity = activity;
		txt = (TextView) activity.findViewById(R.id.txt);
	}
}
