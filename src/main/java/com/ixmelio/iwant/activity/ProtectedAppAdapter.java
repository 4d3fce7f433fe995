/*
 * List adapter over ProtectedAppListActivity's protectedApps package names. getCount and getItem
 * treat a null list as empty. getView reuses or inflates a row and fills in the package's label
 * and icon from PackageManager. It also hooks the row's delete button to a
 * ProtectedAppRemoveListener, tagging the button with the package name so the listener knows which
 * entry to remove.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

final class ProtectedAppAdapter extends BaseAdapter {
	final ProtectedAppListActivity activity;

	private ProtectedAppAdapter(ProtectedAppListActivity protectedAppListActivity) {
		this.activity = protectedAppListActivity;
	}

	/**
	 * The byte argument is ignored. It only gives callers in the package a way to reach the
	 * private constructor.
	 */
	ProtectedAppAdapter(ProtectedAppListActivity protectedAppListActivity, byte unused) {
		this(protectedAppListActivity);
	}

	public int getCount() {
		int count;
		if (this.activity.protectedApps == null) {
			count = 0;
		} else {
			count = this.activity.protectedApps.size();
		}
		return count;
	}

	public Object getItem(int position) {
		Object item;
		if (this.activity.protectedApps == null) {
			item = null;
		} else {
			item = this.activity.protectedApps.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift when an entry is removed.
		return ((long) position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageButton iconButton;
		TextView nameView;
		// A recycled row is reused as is. Otherwise a new row is inflated without a parent.
		if (convertView == null) {
			convertView = ((RelativeLayout) LayoutInflater.from(
					this.activity.activityContext).inflate(
					R.layout.add_protect_app_item_layout, null));
		}
		iconButton = ((ImageButton) convertView.findViewById(R.id.icon));
		nameView = ((TextView) convertView.findViewById(R.id.name));
		Button delButton = ((Button) convertView
				.findViewById(R.id.del_btn));
		// A new listener and a fresh tag are set on every bind, so a recycled row always removes
		// the package it now shows.
		delButton.setOnClickListener(new ProtectedAppRemoveListener(this));
		// No null check is needed here: getCount returns 0 for a null list, so the list never asks
		// for a row.
		String packageName = (String) this.activity.protectedApps.get(position);
		delButton.setTag(packageName);
		try {
			if (packageName != null) {
				String label = this.activity.activityContext
						.getPackageManager()
						.getApplicationLabel(
								this.activity.activityContext
										.getPackageManager().getApplicationInfo(
												packageName,
												PackageManager.GET_META_DATA))
						.toString();
				// A null, empty or whitespace-only label falls back to the package name.
				if (label != null && label.trim().length() != 0) {
					nameView.setText(label);
				} else {
					nameView.setText(packageName);
				}
				// setBackground exists from API 16 on. Older versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					iconButton.setBackground(this.activity.activityContext
							.getPackageManager().getApplicationIcon(packageName));
				} else {
					iconButton.setBackgroundDrawable(this.activity.activityContext
							.getPackageManager().getApplicationIcon(packageName));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// For a package PackageManager does not know, the row shows the raw name, and resource
			// 0 clears any recycled icon.
			nameView.setText(packageName);
			iconButton.setBackgroundResource(0);
			e.printStackTrace();
		}
		return convertView;
	}
}
