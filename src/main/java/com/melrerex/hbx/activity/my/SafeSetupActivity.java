/*
 * Shows the security settings screen, whose modify, gesture and without rows each answer a tap
 * with a short toast naming the option. The holder built in initViews supplies the rows that
 * initEvents wires to onClick.
 */
package com.melrerex.hbx.activity.my;

import android.os.Bundle;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.ixmelio.iwant.R;

public class SafeSetupActivity extends BaseActivity implements View.OnClickListener {
	
	private SafeSetupHolder holder = null;

	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.modify.setOnClickListener(this);
		holder.gesture.setOnClickListener(this);
		holder.without.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new SafeSetupHolder(this);
		mBaseViewHolder.tvCenter.setText("安全设置");
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched against the holder's fields, so a click from any other view
		// does nothing.
		if(v.equals(holder.modify)){
			shortToast("修改密码");
		}else if(v.equals(holder.gesture)){
			shortToast("手势密码");
		}else if (v.equals(holder.without)) {
			shortToast("小额免密");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_safe_setup);
		// initViews creates the holder that initEvents reads, so this order must hold.
		initViews();
		initData();
		initEvents();
	}
}
