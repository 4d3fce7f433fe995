/*
 * Callbacks around a sync switch change: one before the request, one with its result and requested
 * status.
 */
package com.chinamobile.icloud.im.sync.platform;

public abstract interface SyncSwitchListener {
	public abstract void onOpenSwitch(String paramString, boolean paramBoolean);

	public abstract void onPreOpenSwitch();
}
