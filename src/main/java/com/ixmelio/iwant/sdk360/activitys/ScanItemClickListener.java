/*
 * Forwards every list item click to ScanVirusActivity.toggleSelected with the clicked row view and
 * its position; the long id is not used.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;
import android.widget.AdapterView;

final class ScanItemClickListener implements AdapterView.OnItemClickListener {
	final ScanVirusActivity activity;

	ScanItemClickListener(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		ScanVirusActivity.toggleSelected(activity, view, pos);
	}
}
