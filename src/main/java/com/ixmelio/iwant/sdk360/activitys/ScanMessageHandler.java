/*
 * Handler that turns scan events, sent as Message codes, into changes on fields of the shared
 * ScanVirusActivity. Codes 20 and 121 add a VirusScanItem to virusList, at the front or at the
 * back. Code 120 refreshes virusAdapter, so items added with 121 appear only after a 120 arrives.
 * Code 50 ends the scan screen, and 301 marks the row in resultHolder as removed and decrements
 * riskCount.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.model.VirusScanItem;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.Logger;

final class ScanMessageHandler extends Handler {
	final ScanVirusActivity activity;

	ScanMessageHandler(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Scan finished: foundRisk chooses between the risk result list, with riskCount shown in
		// highRiskNumText, and finishSplashLayout.
		case 50:
			activity.splashLayout.setVisibility(View.GONE);
			activity.cancelButton.setVisibility(View.GONE);
			if (activity.foundRisk) {
				activity.mumaLayout.setVisibility(View.VISIBLE);
				activity.highRiskNumText.setText(activity.riskCount + "个");
				activity.virusListView.setVisibility(View.GONE);
				activity.resultListView.setVisibility(View.VISIBLE);
			} else {
				activity.finishSplashLayout.setVisibility(View.VISIBLE);
			}
			break;
		// The new item goes to index 0, so the newest entry is shown first, and the adapter is
		// refreshed at once.
		case 20:
			VirusScanItem path = (VirusScanItem) msg.obj;
			activity.virusList.add(0, path);
			String sizeText = "**********virusList.size()====" + activity.virusList.size();
			boolean autoScan = VirusSettings.autoScanEnabled;
			activity.virusAdapter.notifyDataSetChanged();
			break;
		// Appends without notifying the adapter; a later code 120 makes the change visible.
		case 121:
			VirusScanItem path2 = (VirusScanItem) msg.obj;
			activity.virusList.add(path2);
			break;
		case 120:
			activity.virusAdapter.notifyDataSetChanged();
			break;
		case 110:
			ScanVirusActivity.showNetworkDialog(activity, "", "");
			break;
		case 301:
			Logger.error("ScanVirusActivity", "UNINSTALL_APKUNINSTALL_APKUNINSTALL_APK");
			activity.resultHolder.name.setPaintFlags(activity.resultHolder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			activity.resultHolder.name.invalidate();
			activity.resultHolder.uninstallButton.setEnabled(false);
			activity.resultHolder.uninstallButton.setClickable(false);
			activity.resultHolder.uninstallButton.setFocusable(false);
			activity.resultHolder.riskNormalText.setText("已查杀");
			activity.resultHolder.uninstallButton.setOnClickListener(null);
			// UninstallClickListener sets paused to true when the item had no packageName, so
			// paused chooses between the deleted and uninstalled labels.
			activity.resultHolder.uninstallButton.setText(activity.paused ? "已删除" : "已卸载");
			activity.riskCount--;
			// When the last risk is removed, for example riskCount going from 1 to 0, the three
			// hehong bars return to header_bg and the summary reports riskAppendCount items
			// cleared.
			if (activity.riskCount <= 0) {
				activity.headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.header_bg));
				activity.mumaLayout.setBackgroundColor(activity.getResources().getColor(R.color.header_bg));
				activity.mumaSplitLine.setBackgroundColor(activity.getResources().getColor(R.color.header_bg));
				
				activity.riskSoftwareText.setVisibility(View.GONE);
				activity.highRiskNumText.setVisibility(View.GONE);
				activity.foundText.setText("危险软件清除完成");
				activity.suggestionText.setText("清除" + activity.riskAppendCount + "个危险软件");
			}
			break;
		default:
			break;
		}
	}
}
