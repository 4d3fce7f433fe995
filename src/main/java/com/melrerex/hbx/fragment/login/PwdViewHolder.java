/*
 * Looks up the login layout's widgets once, so the fragment and InputWatcher share the same
 * references. It must be built after fragment.view is inflated, because every lookup goes through
 * that view.
 */
package com.melrerex.hbx.fragment.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class PwdViewHolder {
	final PwdFragment fragment;
	EditText etPhone;
	EditText etPwd;
	ImageView ivDeletePhone;
	ImageView ivPwdEye;
	Button btnOk;
	TextView tvRegister;
	TextView tvForgetPwd;

	PwdViewHolder(PwdFragment fragment) {
		this.fragment = fragment;

		// All seven lookups read fragment.view, and the casts must match the widget types in
		// fragment_login_pwd.
		etPhone = (EditText) fragment.view.findViewById(R.id.etPhone);
		etPwd = (EditText) fragment.view.findViewById(R.id.etPwd);
		ivDeletePhone = (ImageView) fragment.view
				.findViewById(R.id.ivDeletePhone);
		ivPwdEye = (ImageView) fragment.view.findViewById(R.id.ivPwdEye);
		btnOk = (Button) fragment.view.findViewById(R.id.btnOk);
		tvRegister = (TextView) fragment.view.findViewById(R.id.tvRegister);
		tvForgetPwd = (TextView) fragment.view.findViewById(R.id.tvForgetPwd);
	}
}
