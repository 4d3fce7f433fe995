/*
 * Runnable that writes highRiskCount into riskNumText, reading the counter when it runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

final class VirusCountUpdater implements Runnable {
	final ScanVirusActivity activity;

	VirusCountUpdater(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.riskNumText.setText(new StringBuilder().append(activity.highRiskCount).toString());
	}
}
