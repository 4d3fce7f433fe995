/*
 * Calls requestSmsCode with the phone number the login screen holds at the moment it runs.
 */
package com.ixmelio.iwant.activity;

final class LoginRefreshRunnable implements Runnable {
    final LoginSystem activity;

    LoginRefreshRunnable(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void run() {
        activity.requestSmsCode(activity.phoneNumber);
    }
}
