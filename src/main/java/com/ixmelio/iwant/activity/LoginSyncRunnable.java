package com.ixmelio.iwant.activity;

final class LoginSyncRunnable implements Runnable {
    final LoginSystem activity;

    LoginSyncRunnable(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void run() {
        // Delegates to syncLoginState with the captured activity.
        LoginSystem.syncLoginState(activity);
    }
}
