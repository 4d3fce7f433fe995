/*
 * Permission callback tied to a SyncThread; its result ignores denied permissions, so nothing is
 * thrown.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.permission.PermissionManage;

class SyncThreadPermissionCheck implements PermissionManage.ICheckPermission {
	final SyncThread syncThread;

	SyncThreadPermissionCheck(SyncThread syncThread) {
		this.syncThread = syncThread;
	}

	public void result(String[] deniedPerms) {
	}
}
