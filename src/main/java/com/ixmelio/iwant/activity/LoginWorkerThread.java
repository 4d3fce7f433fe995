/*
 * Builds a fresh GetMsgRequest and MsgListResponse on each run and passes them to
 * getDataFromNetwork, with LoginSystem's retryCallback and handler, off the calling thread.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.log.request.GetMsgRequest;
import com.ixmelio.iwant.response.MsgListResponse;

/**
 * 登录后获取最新消息，结果交给 retryCallback（保存并提示未读条数）
 */
final class LoginWorkerThread extends Thread {
	final LoginSystem loginSystem;

	LoginWorkerThread(LoginSystem loginSystem) {
		this.loginSystem = loginSystem;
	}

	@Override
	public final void run() {
		loginSystem.getDataFromNetwork(new GetMsgRequest(), new MsgListResponse(), loginSystem.retryCallback,
				loginSystem.handler);
	}
}
