/*
 * Turns the current account's sync switch on or off in the background. It calls onPreOpenSwitch,
 * then the static ContactManager.openSyncSwitchStatus with the requested status, and passes the
 * returned string and that status to onOpenSwitch. With a null listener the request still runs
 * with no callbacks.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * desc : 开启或关闭当前登录帐号同步开关
 */
class SyncSwitchThread extends Thread {
	final ContactManager contactManager;
	final SyncSwitchListener listener;
	final Context context;
	final Auth auth;
	final boolean status;

	SyncSwitchThread(ContactManager contactManager, SyncSwitchListener listener, Context context,
			Auth auth, boolean status) {
		this.contactManager = contactManager;
		this.listener = listener;
		this.context = context;
		this.auth = auth;
		this.status = status;
	}

	public void run() {
		if (this.listener != null)
			this.listener.onPreOpenSwitch();
		String syncSwitchStatus = ContactManager.openSyncSwitchStatus(this.context, this.auth, this.status);
		if (this.listener != null)
			this.listener.onOpenSwitch(syncSwitchStatus, this.status);
	}
}
