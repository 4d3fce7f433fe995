/*
 * Runnable that calls reset on scanService and logs any result other than 0 together with its
 * value.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.os.RemoteException;

import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.Logger;

final class ServiceResetTask implements Runnable {
	final ScanVirusActivity activity;

	ServiceResetTask(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starting at -1 means a RemoteException, which is logged, is also reported as a failed
		// reset.
		int r = -1;
		try {
			r = activity.scanService.reset();
		} catch (RemoteException ex) {
			Logger.error("ScanVirusActivity", ex.toString());
		}
		if (r == 0) {
			boolean autoScan = VirusSettings.autoScanEnabled;
		} else {
			Logger.error("ScanVirusActivity", "Reset failed. r=" + r);
		}
	}
}
