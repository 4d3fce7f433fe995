/*
 * Click handler for a risk row's uninstall button. It sets paused for items without a packageName
 * and asks the activity to delete the item. It then stores its row holder in resultHolder so that
 * message 301 can strike the row through.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

import com.ixmelio.iwant.sdk360.model.VirusScanItem;

final class UninstallClickListener implements View.OnClickListener {
	final HighRiskVirusAdapter adapter;
	private final VirusScanItem virus;
	// holder of the row this listener was bound to
	private final HighRiskViewHolder holder;
	
	UninstallClickListener(HighRiskVirusAdapter adapter, VirusScanItem virus) {
		this.adapter = adapter;
		this.virus = virus;
		this.holder = adapter.holder;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.paused = virus.packageName == null;
		
		ScanVirusActivity.deleteVirus(adapter.activity, virus);
		adapter.activity.resultHolder = holder;
	}
}
