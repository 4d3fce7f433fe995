package com.ixmelio.iwant.activity;

final class LoginSyncRunnable implements Runnable {
    final LoginSystem activity;

    LoginSyncRunnable(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void run() {
        // Checks for a new client version when the login page opens.
        activity.requestAppInfo();
    }
}
