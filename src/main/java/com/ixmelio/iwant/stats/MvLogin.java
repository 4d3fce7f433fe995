package com.ixmelio.iwant.stats;

import android.content.Context;
import android.os.Handler;

/**
 * 视频平台客户端：结果以消息发给初始化时给定的 Handler
 */
public final class MvLogin {

	static Context context;
	static Handler handler;

	private MvLogin() {
	}

	public static void initSdk(Context appContext, Handler resultHandler) {
		context = appContext;
		handler = resultHandler;
	}
}
