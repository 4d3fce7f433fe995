/*
 * Handles the sent broadcast for each message part: RESULT_OK shows a success toast and any other
 * result code shows a failure toast. Both dismiss the progress dialog that sendSms stored in
 * ProgressDialogHolder.
 */
package com.ixmelio.iwant.dualnum.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixmelio.iwant.dualnum.util.ProgressDialogHolder;

final class SmsSendReceiver extends BroadcastReceiver {

	private final DualSmsActivity activity;

	SmsSendReceiver(DualSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				ProgressDialogHolder.dismissDialog();
				Toast.makeText(context, "短信发送成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				ProgressDialogHolder.dismissDialog();
				Toast.makeText(activity, "短信发送失败",
						Toast.LENGTH_LONG).show();
				break;
		}
	}

}
