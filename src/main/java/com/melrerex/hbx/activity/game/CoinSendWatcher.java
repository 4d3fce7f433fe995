/*
 * Keeps the OK button's enabled state in step with the two input fields, with one instance on each
 * field. After any change, it enables OK only when the trimmed phone is exactly 11 characters and
 * the amount is non-empty. A 10-digit phone disables it whatever the amount.
 */
package com.melrerex.hbx.activity.game;

import android.text.Editable;
import android.text.TextWatcher;

class CoinSendWatcher implements TextWatcher {

    CoinSendWatcher(CoinSendActivity activity) {
        this.activity = activity;
    }

    final CoinSendActivity activity;

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
        if (activity.mViewHolder.phone.getText().toString().trim().length() == 11 && activity.mViewHolder.inputCoin.getText().toString().trim().length() > 0) {
            activity.mViewHolder.ok.setEnabled(true);
        } else {
            activity.mViewHolder.ok.setEnabled(false);
        }
    }
}
