/*
 * On a row tap, stores the tapped processList entry as the activity's selectedItem and opens the
 * item dialog, unless the entry is a group header.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final SpeedupPhoneActivity activity;

	AppItemClickListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long i) {
		// A null list or an out-of-range position is caught here and only logged.
		try {
			this.activity.selectedItem = (AppProcessItem) this.activity.processList
					.get(position);
			// ProcessScanThread names its headers "unprotected_app_group" and
			// "protected_app_group", so any name containing "app_group" is treated as a header.
			if (!this.activity.selectedItem.packageName.contains("app_group")) {
				this.activity.showClickedItemDialog();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
