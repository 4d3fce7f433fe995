package com.ixmelio.iwant.sdk360.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The network dialogs' "设置网络": opens the system's network settings and closes the dialog.
 */
final class NetSetClickListener implements View.OnClickListener {
	final ScanVirusActivity activity;
	private final AlertDialog dialog;

	NetSetClickListener(ScanVirusActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}
}
