/*
 * Holds the child views of one high-risk row so HighRiskVirusAdapter can take them from the row's
 * tag instead of calling findViewById again.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class HighRiskViewHolder {
	final ScanVirusActivity activity;
	ImageView icon;
	TextView name;
	TextView riskHighText;
	TextView riskNormalText;
	Button uninstallButton;
	
	HighRiskViewHolder(ScanVirusActivity activity) {
		this.activity = activity;
	}
}
