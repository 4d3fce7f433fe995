/*
 * When run, logs in with the phone number, entered code and login type that the login screen holds
 * at that moment.
 */
package com.ixmelio.iwant.activity;

final class LoginSubmitRunnable implements Runnable {
    final LoginSystem activity;

    LoginSubmitRunnable(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void run() {
        activity.login(activity.phoneNumber, activity.inputCode, activity.loginType);
    }
}
