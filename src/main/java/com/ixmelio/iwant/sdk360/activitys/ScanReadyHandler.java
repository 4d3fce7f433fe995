package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.sdk360.settings.VirusSettings;

final class ScanReadyHandler implements Runnable {
	final ScanVirusActivity activity;
	ScanReadyHandler(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Calls onDoScan first. scanAction 1 then scans for viruses and 2 kills trojans; any other
		// value does nothing more.
		String readyText = "Scan on ready. action:" + activity.scanAction;
		boolean autoScan = VirusSettings.autoScanEnabled;
		activity. onDoScan();
		if (activity.scanAction == 1) {
			activity.doScanVirus();
		} else if (activity.scanAction == 2)
			activity.killTrojan();
	}
}
