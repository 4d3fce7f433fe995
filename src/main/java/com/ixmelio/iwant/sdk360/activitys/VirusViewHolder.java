/*
 * Caches one scan row's icon, check icon, name and status views so VirusAdapter can reuse them
 * from the row tag.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.widget.ImageView;
import android.widget.TextView;

final class VirusViewHolder {
	final ScanVirusActivity activity;
	ImageView icon;
	ImageView okIcon;
	TextView name;
	TextView status;
	VirusViewHolder(ScanVirusActivity activity) {
		this.activity = activity;
	}
}
