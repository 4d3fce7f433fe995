/*
 * Holds the widgets of one inflated row. getView fills only the header fields or only the item
 * fields, so the rest stay null, and it null-checks most of them before use.
 */
package com.ixmelio.iwant.view.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView companyText;
	TextView countText;
	TextView nameText;
	ImageView icon;
	Button updateButton;
	Button continueButton;
	
	TextView progressText;
	TextView statusText;
	int position;

	Button pauseButton;
	Button updateAllButton;
	Button downloadAllButton;
	TextView versionText;
	
	ViewHolder(AppDownloadAdapter adapter) {
		this.adapter=adapter;
	}

	final AppDownloadAdapter adapter;
}
