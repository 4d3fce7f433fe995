/*
 * Handles the scan service binding. On connect it records scanStartTime, wraps the binder as the
 * IDeepScan interface in scanService, and then calls setCloudEnabled and registerAndInit in that
 * order, so both run with scanService already assigned. A disconnect is only logged, and
 * scanService keeps its last value.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo.security.services.IDeepScan;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.Logger;

final class ScanServiceConnection implements ServiceConnection {
	final ScanVirusActivity activity;
	
	ScanServiceConnection(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		String connectedText = name.flattenToString() + " connected!";
		boolean autoScan = VirusSettings.autoScanEnabled;
		activity.scanStartTime = System.currentTimeMillis();
		activity.scanService = IDeepScan.Stub.asInterface(binder);
		activity.setCloudEnabled();
		ScanVirusActivity.registerAndInit(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.error("ScanVirusActivity",name.toShortString() + " disconnected.");
	}
}
