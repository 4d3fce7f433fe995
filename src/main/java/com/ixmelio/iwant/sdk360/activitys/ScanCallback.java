/*
 * Receives scan engine callbacks and hands them to ScanVirusActivity. Progress events post status
 * and percent label updates. For results in state 127, a progress event also records the key item
 * count and posts an item update. Finished batches are applied on the UI thread, and the result
 * screen is shown after a batch that reports no more to follow. An engine error shows an error
 * dialog, and stop deletes the result file.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.qihoo.security.services.IScanCallback;
import com.qihoo.security.services.ScanProgress;
import com.qihoo.security.services.ScanResult;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.Logger;

import java.util.Iterator;
import java.util.List;

final class ScanCallback extends IScanCallback.Stub {
	final ScanVirusActivity activity;

	ScanCallback(ScanVirusActivity activity) {
		this.activity = activity;
	}

	public final void onError(int code, String paramString1, String paramString2) {
		Logger.error("ScanVirusActivity", "[Crash] Engine:" + code + ", File:" + paramString1
				+ ", Error:" + paramString2);
		ScanVirusActivity.showNetworkErrorDialog(this.activity, paramString2, "确定");
	}

	public final void onFinished(final List virusList, final boolean hasMore) {
		// virusList backs the shown list, so the batch is handled on the UI thread, after the item
		// updates already posted there.
		this.activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.scanEndTime = System.currentTimeMillis();
				if (VirusSettings.autoScanEnabled) {
				}
				// scannedCount counts delivered batches, so the list is cleared only before the
				// first batch and later batches append to it.
				if (activity.scannedCount == 0)
					activity.virusList.clear();
				activity.scannedCount++;
				Iterator it = virusList.iterator();
				while (it.hasNext()) {
					ScanResult scanResult = (ScanResult) it.next();
					if (ScanVirusActivity.isScanActionValid(activity))
						activity.onScanResult(scanResult);
				}

				// The result screen appears only after the last batch (hasMore false) and only
				// while the scan action is still valid.
				if ((ScanVirusActivity.isScanActionValid(activity)) && (!hasMore)) {
					ScanVirusActivity.showScanResult(activity);
				}
			}
		});
	}

	public final void onProgress(final ScanProgress scanProgress) {
		int total = scanProgress.total;
		int progress = scanProgress.progress;
		final ScanResult result = scanProgress.result;

		if (result.state == 127) {
			this.activity.keyItemCount = scanProgress.progress;
			if (ScanVirusActivity.isScanActionValid(this.activity)) {
				ScanVirusActivity.postItemUpdate(this.activity, result);
			}
		}

		// Both label updates are posted to their views, so the text is set on the UI thread rather
		// than here.
		this.activity.currentVirusText.post(new ScanStatusUpdater(this, result));

		this.activity.progressText.post(new ProgressTextUpdater(this, scanProgress));
	}

	public final void onReady() {
		ScanVirusActivity.runScanStart(this.activity);
	}

	public final void onStop() {
		if (VirusSettings.autoScanEnabled) {
		}
		ScanVirusActivity.deleteResultFile(this.activity);
	}
}
