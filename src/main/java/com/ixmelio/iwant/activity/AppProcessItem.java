/*
 * Holds one processList row: a package name or group-header name, selection and protection flags,
 * and a memory size.
 */
package com.ixmelio.iwant.activity;

final class AppProcessItem {
	String packageName;
	boolean selected;
	boolean protectedApp;
	/**
	 * Shared plus private dirty memory. It stays 0 when no memory info is returned.
	 */
	int memorySize;
	final SpeedupPhoneActivity activity;

	private AppProcessItem(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	AppProcessItem(SpeedupPhoneActivity speedupPhoneActivity, byte unused) {
		this(speedupPhoneActivity);
	}
}
