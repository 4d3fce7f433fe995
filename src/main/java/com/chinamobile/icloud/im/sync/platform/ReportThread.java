/*
 * Uploads logs for one Auth to the report URL on a background thread. It sets
 * contactManager.isQuerying true just before LogHttpManager.report and false after that call
 * returns.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

/**
 * desc : 上报日志
 */
class ReportThread extends Thread {
	final ContactManager contactManager;
	final Auth auth;

	ReportThread(ContactManager contactManager, Auth auth) {
		this.contactManager = contactManager;
		this.auth = auth;
	}

	public void run() {
		contactManager.isQuerying = true;
		LogHttpManager.report(contactManager.mContext, HttpUtils.getReportUrl(), null, auth);
		contactManager.isQuerying = false;
	}
}
