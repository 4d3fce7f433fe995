/*
 * Looks up the reset-password screen's fields and buttons once from the activity. It must
 * therefore be built after the layout is added, which ResetPwdActivity.initViews does. The
 * activity, TWatch and CmccHandler all reach these views through this shared holder.
 */
package com.melrerex.hbx.activity.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.libs.view.TimerButton;
import com.ixmelio.iwant.R;

class ViewHolder {
	
	final ResetPwdActivity activity;
	EditText etPhone;
	EditText etCode;
	EditText etPwd;
	ImageView ivDeletePhone;
	TimerButton tbGetCode;
	ImageView ivPwdEye;
	Button btnOk;
	
	ViewHolder(ResetPwdActivity activity) {
		this.activity = activity;
		etPhone = (EditText) activity.findViewById(R.id.etPhone);
		etCode = (EditText) activity.findViewById(R.id.etCode);
		etPwd = (EditText) activity.findViewById(R.id.etPwd);
		ivDeletePhone = (ImageView) activity.findViewById(R.id.ivDeletePhone);
		tbGetCode = (TimerButton) activity.findViewById(R.id.tbGetCode);
		ivPwdEye = (ImageView) activity.findViewById(R.id.ivPwdEye);
		btnOk = (Button) activity.findViewById(R.id.btnOk);
	}
	
	
	
}
