package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.sdk360.settings.VirusSettings;

final class ScanReadyHandler implements Runnable {
	final ScanVirusActivity activity;
	ScanReadyHandler(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// scanAction 1 scans the installed apps and 2 scans everything; any other value does
		// nothing.
		String readyText = "Scan on ready. action:" + activity.scanAction;
		boolean autoScan = VirusSettings.autoScanEnabled;
		// startQuickScan and startFullScan reset the progress and counters first.
		if (activity.scanAction == 1) {
			ScanVirusActivity.startQuickScan(activity);
		} else if (activity.scanAction == 2)
			ScanVirusActivity.startFullScan(activity);
	}
}
