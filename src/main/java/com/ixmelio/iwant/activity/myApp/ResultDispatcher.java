/*
 * DownloadCallback adapter: onStatus packs each AppRecord into a pooled Message and posts it, so
 * the wrapped callback runs later on the thread whose Looper was current when this dispatcher was
 * built.
 */
package com.ixmelio.iwant.activity.myApp;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.AppRecord;

final class ResultDispatcher implements DownloadCallback {
	public ResultDispatcher(IWApp iwapp,
			final DownloadCallback callback) {
		app = iwapp;
		this.callback = callback;
		handler = new MainThreadHandler(this);
	}


	public final void onStatus(AppRecord info) {
		Message msg = Message.obtain();
		msg.obj = info;
		handler.sendMessage(msg);
	}


	private final Handler handler;

	public DownloadCallback callback;
	final IWApp app;
}
