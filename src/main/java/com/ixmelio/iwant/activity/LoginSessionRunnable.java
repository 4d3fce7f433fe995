/*
 * Runs the loading activity's requestAppInfo, reached through the LoginResponseListener that
 * created it, on whatever thread runs it.
 */
package com.ixmelio.iwant.activity;

final class LoginSessionRunnable implements Runnable {
    final LoginResponseListener listener;

    LoginSessionRunnable(LoginResponseListener responseListener) {
        listener = responseListener;
    }

    @Override
    public final void run() {
        listener.activity.requestAppInfo();
    }
}
