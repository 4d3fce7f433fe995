/*
 * Logs each received broadcast while logging is enabled. For a package-removed action, it sends
 * message 301 with arg1 set to 0 to the handler given at construction, so the result is handled on
 * that handler's thread.
 */
package com.ixmelio.iwant.sdk360.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.sdk360.util.Logger;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private String tag = "MyBroadcastReceiver";
	private Handler handler;

	public MyBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.error(tag, "卸载结果" + intent.getDataString() + ", action = "
				+ intent.getAction());
		if (intent.getAction().equals(
				Intent.ACTION_PACKAGE_REMOVED)) {
			Message msg = this.handler.obtainMessage();
			msg.what = 301;
			msg.arg1 = 0;
			this.handler.sendMessage(msg);
		}
	}
}
