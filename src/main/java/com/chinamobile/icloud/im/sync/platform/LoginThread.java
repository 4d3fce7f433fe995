/*
 * Performs a login by another token on its own thread. It notifies the task first, then calls
 * ContactManager.loginByOtherToken with the captured arguments, and hands the returned JSON string
 * back to the task with its action.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;

import java.util.List;

/**
 * desc : 通过其他token登录
 */
class LoginThread extends Thread {
	final ContactManager contactManager;
	final AbAsyncTask task;
	final Auth auth;
	final String token;
	final String tokenType;
	final String sourceId;
	final String imsi;
	final List extraList;

	LoginThread(ContactManager contactManager, AbAsyncTask task, Auth auth, String token, String tokenType,
			String sourceId, String imsi, List extraList) {
		this.contactManager = contactManager;
		this.task = task;
		this.auth = auth;
		this.token = token;
		this.tokenType = tokenType;
		this.sourceId = sourceId;
		this.imsi = imsi;
		this.extraList = extraList;
	}

	public void run() {

		// A null task skips both callbacks but the login still runs.
		if (this.task != null) {
			this.task.onPreAsyncTask(task.getAction());
		}

		String jsonStr = this.contactManager.loginByOtherToken(this.auth, this.token, this.tokenType, this.sourceId,
				this.imsi, this.extraList);

		if (this.task != null) {
			this.task.onAsyncTaskResult(task.getAction(), jsonStr);
		}
	}
}
