/*
 * Keeps the fragment's phone and password validity flags current as the user types, and enables
 * the OK button only when both hold. One instance is attached per field, and the watched view
 * picks the branch to run.
 */
package com.melrerex.hbx.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputWatcher implements TextWatcher {

	final PwdFragment fragment;
	private View watchedView;

	public InputWatcher(PwdFragment fragment, View watchedView) {
		this.fragment = fragment;
		this.watchedView = watchedView;
	}

	public void afterTextChanged(Editable editable) {
		if (watchedView.equals(fragment.mViewHolder.etPhone)) {
			if (editable.length() > 0) {
				this.fragment.mViewHolder.ivDeletePhone
						.setVisibility(View.VISIBLE);
			} else {
				this.fragment.mViewHolder.ivDeletePhone
						.setVisibility(View.INVISIBLE);
			}

			// Only exactly 11 characters count as a valid phone, so 10 or 12 both clear the flag.
			if (editable.length() == 11) {
				this.fragment.isPhoneOk = true;
			} else {
				this.fragment.isPhoneOk = false;
			}
		} else if (watchedView.equals(fragment.mViewHolder.etPwd)) {
			// Passwords from 6 to 16 characters inclusive are accepted, so 5 fails and 16 passes.
			if (editable.length() < 6 || editable.length() > 16) {
				this.fragment.isPwdOk = false;
			} else {
				this.fragment.isPwdOk = true;
			}
		}

		checkOk();
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Both flags are read here, so the field not being edited keeps its last result.
	 */
	private void checkOk() {
		if (this.fragment.isPhoneOk && this.fragment.isPwdOk) {
			fragment.mViewHolder.btnOk.setEnabled(true);
		} else {
			fragment.mViewHolder.btnOk.setEnabled(false);
		}
	}
}
