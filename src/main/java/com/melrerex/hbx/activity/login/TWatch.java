/*
 * Checks one ResetPwdActivity input field after each edit and records the result in the activity's
 * shared validity flags. It then re-decides whether the OK button is enabled. The rules to apply
 * are chosen by comparing the watched view with the ViewHolder's fields.
 */
package com.melrerex.hbx.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TWatch implements TextWatcher {

	public TWatch(ResetPwdActivity activity, View v) {
		this.activity = activity;
	    mView = v;
    }
	
	private View mView;
	final ResetPwdActivity activity;
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	/**
	 * 各个输入框都满足要求时启用确定按钮，否则禁用
	 */
    private void checkOk() {
    	// A single false flag disables the button.
    	if (activity.isPhoneOk && activity.isCodeOk && activity.isPwdOk) {
    		activity.mViewHolder.btnOk.setEnabled(true);
    	} else {
    		activity.mViewHolder.btnOk.setEnabled(false);
    	}
    }
    
	@Override
	public void afterTextChanged(Editable s) {
		if (mView.equals(activity.mViewHolder.etPhone)) {//手机输入框
			if (s.length() > 0) {
				activity.mViewHolder.ivDeletePhone.setVisibility(View.VISIBLE);
			} else {
				activity.mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
			}
			// The phone is valid only at exactly 11 characters. At 10 or 12, the get-code button
			// is disabled.
			if (s.length() == 11) {
				activity.isPhoneOk = true;
				activity.mViewHolder.tbGetCode.setEnabled(true);
			} else {
				activity.isPhoneOk = false;
				activity.mViewHolder.tbGetCode.setEnabled(false);
			}
		} else if (mView.equals(activity.mViewHolder.etCode)) {//验证码输入框
			// The code is valid only at exactly 6 characters.
			if (s.length() == 6) {
				activity.isCodeOk = true;
			} else {
				activity.isCodeOk = false;
			}
		} else if (mView.equals(activity.mViewHolder.etPwd)) {//密码输入框
			// The password is valid from 6 to 16 characters inclusive: 5 fails, 16 passes.
			if (s.length() >= 6 && s.length() <= 16) {
				activity.isPwdOk = true;
			} else {
				activity.isPwdOk = false;
			}
		}
		// Runs for every field, so the button also reflects flags set by the other watchers.
		checkOk();
	}

}
