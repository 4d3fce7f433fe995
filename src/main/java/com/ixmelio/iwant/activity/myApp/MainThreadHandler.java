/*
 * Unwraps the AppRecord from each message's obj and passes it to the owning dispatcher's current
 * callback, on the Looper this handler was created with.
 */
package com.ixmelio.iwant.activity.myApp;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.model.AppRecord;

final class MainThreadHandler extends Handler {

	final ResultDispatcher owner;

	MainThreadHandler(ResultDispatcher resultdispatcher) {
		owner = resultdispatcher;
	}

	public final void handleMessage(Message msg) {
		AppRecord info = (AppRecord) msg.obj;
		owner .callback.onStatus(info);
	}

}
