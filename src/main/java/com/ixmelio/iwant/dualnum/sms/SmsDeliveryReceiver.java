package com.ixmelio.iwant.dualnum.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a toast for every delivery broadcast, one per part, without reading the report in the
 * intent.
 */
final class SmsDeliveryReceiver extends BroadcastReceiver {

	private final DualSmsActivity activity;

	SmsDeliveryReceiver(DualSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Toast.makeText(activity, "对方接收成功",
				Toast.LENGTH_LONG).show();
	}

}
