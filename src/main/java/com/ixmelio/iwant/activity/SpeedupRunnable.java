/*
 * Background work item that calls killSelectedApps, then posts message 101 so SpeedupHandler calls
 * refreshProtectedApps on the handler's thread.
 */
package com.ixmelio.iwant.activity;

final class SpeedupRunnable implements Runnable {
	final SpeedupPhoneActivity activity;

	SpeedupRunnable(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	@Override
	public void run() {
		this.activity.killSelectedApps();
		this.activity.handler.sendEmptyMessage(101);
	}
}
