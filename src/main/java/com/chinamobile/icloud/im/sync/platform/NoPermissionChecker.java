/*
 * Permission callback that throws NoPermissionException when any permission is reported denied; a
 * null or empty array returns without error.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.permission.PermissionManage;

class NoPermissionChecker implements PermissionManage.ICheckPermission {
	final ContactManager contactManager;

	NoPermissionChecker(ContactManager contactManager) {
		this.contactManager = contactManager;
	}

	public void result(String[] deniedPerms) throws NoPermissionException {
		if ((deniedPerms != null) && (deniedPerms.length > 0))
			throw new NoPermissionException();
	}
}
