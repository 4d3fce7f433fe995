package com.ixmelio.iwant.dualnum.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 * Shows a toast for every delivery broadcast, one per part, telling whether the report in the
 * intent says the part failed.
 */
final class SmsDeliveryReceiver extends BroadcastReceiver {

	private final DualSmsActivity activity;

	SmsDeliveryReceiver(DualSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		byte[] pdu = intent.getByteArrayExtra("pdu");
		boolean failed = false;
		if (pdu != null && !"3gpp2".equals(intent.getStringExtra("format"))) {
			SmsMessage report = SmsMessage.createFromPdu(pdu);
			failed = report != null && report.getStatus() >= Telephony.Sms.STATUS_FAILED;
		}
		Toast.makeText(activity, failed ? "对方接收失败" : "对方接收成功",
				Toast.LENGTH_LONG).show();
	}

}
