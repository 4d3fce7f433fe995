/*
 * Checks one registration input after each edit, records the result in the activity's flags, then
 * enables btnOk only while the phone, code and password flags are all true. One instance is
 * attached to each field, and the field it was given decides which rule applies.
 */
package com.melrerex.hbx.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    private View mView;

    public RegisterTextWatcher(RegisterActivity activity, View v) {
        this.activity = activity;
        mView = v;
    }

    /**
     * Recomputed from all three flags on every edit, so fixing one field cannot leave the button
     * enabled while another field is invalid.
     */
    private void checkOk() {
        if (activity.isPhoneOk && activity.isCodeOk && activity.isPwdOk) {
            activity.mViewHolder.btnOk.setEnabled(true);
        } else {
            activity.mViewHolder.btnOk.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mView.equals(activity.mViewHolder.etPhone)) {
            if (s.length() > 0) {
                activity.mViewHolder.ivDeletePhone.setVisibility(View.VISIBLE);
            } else {
                activity.mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
            }
            // Only length is checked: exactly 11 characters enables the get-code button, so 10 or
            // 12 characters disables it.
            if (s.length() == 11) {
                activity.isPhoneOk = true;
                activity.mViewHolder.tbGetCode.setEnabled(true);
            } else {
                activity.isPhoneOk = false;
                activity.mViewHolder.tbGetCode.setEnabled(false);
            }
        } else if (mView.equals(activity.mViewHolder.etCode)) {
            // The code must be exactly 6 characters long.
            if (s.length() == 6) {
                activity.isCodeOk = true;
            } else {
                activity.isCodeOk = false;
            }
        } else if (mView.equals(activity.mViewHolder.etPwd)) {
            // Length 6 to 16 inclusive passes; 5 or 17 fails.
            if (s.length() >= 6 && s.length() <= 16) {
                activity.isPwdOk = true;
            } else {
                activity.isPwdOk = false;
            }
        }
        checkOk();
    }

}
