/*
 * Runs on the handler's looper and hands each posted LoadResult to its callback, so
 * BitmapDownloader results reach callers off the download thread.
 */
package com.ixmelio.iwant.imagecache;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

	final ImageLoader loader;

	/**
	 * 构造函数
	 * @param loader ImageLoader
	 */
	CallbackHandler(ImageLoader loader) {
		this.loader = loader;
	}

	/**
	 * 处理Download结果消息的方法
	 * @param message msg
	 */
	public final void handleMessage(Message message) {
		LoadResult result = (LoadResult) message.obj;
		int status = result.status;

		result.callback.onResult(result.success, result.bitmap);
	}

}
