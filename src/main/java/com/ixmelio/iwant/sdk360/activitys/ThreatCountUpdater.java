/*
 * Runnable that shows cautionCount as text in cautionNumText, reading the counter when it runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

final class ThreatCountUpdater implements Runnable {
	final ScanVirusActivity activity;

	ThreatCountUpdater(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cautionNumText.setText(new StringBuilder().append(activity.cautionCount).toString());
	}
}
