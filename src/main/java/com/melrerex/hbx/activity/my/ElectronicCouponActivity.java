/*
 * Displays an electronic coupon balance taken from the launching intent's "data" extra, prefixed
 * with a yen sign.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.os.Bundle;

import com.melrerex.hbx.activity.BaseActivity;
import com.ixmelio.iwant.R;

public class ElectronicCouponActivity extends BaseActivity {
	
	private CouponViewHolder mViewHolder = null;
	
	@Override
	protected void initData() {
		super.initData();
		// mViewHolder was already created by initViews; without the extra, the text view keeps its
		// layout default.
		Intent intent = getIntent();
		if(intent.hasExtra("data")){
			// For example, data "50" is shown as ￥50.
			String txtStr = "￥" + intent.getStringExtra("data");
			mViewHolder.txt.setText(txtStr);
		}
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new CouponViewHolder(this);
		mBaseViewHolder.tvCenter.setText("电子券余额");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_electronic_coupon);
		initViews();
		initData();
		initEvents();
	}
}
