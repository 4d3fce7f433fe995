/*
 * A Runnable wrapper, so the loading screen can post or schedule loginWithSavedCode; it does
 * nothing else.
 */
package com.ixmelio.iwant.activity;

/**
 * 自动登录：用本地保存的手机号码和服务密码登录
 */
final class AutoLoginRunnable implements Runnable {
	final LoadingActivity activity;

	AutoLoginRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loginWithSavedCode();
	}
}
