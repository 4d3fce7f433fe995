/*
 * Sixty-second countdown that ticks every second and writes the remaining seconds into
 * countdownView. When it finishes, it re-enables the send-code button, restores its background and
 * hides the sent-tips layout.
 */
package com.ixmelio.iwant.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.ixmelio.iwant.R;

final class VerifyCodeCountDown extends CountDownTimer {
  final LoginSystem loginSystem;

  VerifyCodeCountDown(LoginSystem loginSystem) {
    super(60000, 1000);
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onFinish() {
    loginSystem.sendCodeButton.setEnabled(true);
    loginSystem.sendCodeButton.setClickable(true);
    loginSystem.sendCodeButton.setBackgroundResource(R.drawable.login_getcode_bt_bg);
    loginSystem.sentTipsLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Integer division truncates, so 59500 ms remaining shows as 59.
    loginSystem.countdownView.setText(String.format(loginSystem.getString(R.string.valid_time_tips),
        millisUntilFinished / 1000));
  }
}
