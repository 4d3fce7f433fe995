/*
 * Confirm action of delTipDialog that marks pendingItem for cleanup. It closes the dialog, puts
 * the selected image on actionImageButton and tags the button with the item. It also adds the
 * item's memory to totalAppCount, adds its package to killList, and raises speedupCount. Finally
 * it shows whichever of the two buttons fits the new count.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;

final class SpeedupClickListener implements View.OnClickListener {

	final SpeedupPhoneActivity activity;

	SpeedupClickListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onClick(View view) {
		this.activity.delTipDialog.dismiss();
		this.activity.actionImageButton
				.setBackgroundResource(R.drawable.common_select_on);
		this.activity.speedupCount++;
		// totalAppCount adds up the memorySize of marked items. Items of 2000 and 3000 give 5000,
		// which SpeedupHandler shows as 1024 × 5000 bytes.
		this.activity.totalAppCount = this.activity.totalAppCount
				+ this.activity.pendingItem.memorySize;
		this.activity.pendingItem.selected = true;
		view = this.activity.actionImageButton;
		view.setTag(this.activity.pendingItem);
		// killList does not check for duplicates, so confirming the same item twice adds its
		// package twice.
		this.activity.killList.add(this.activity.pendingItem.packageName);
		// The count was just raised, so this branch runs only if it was below zero before.
		if (this.activity.speedupCount <= 0) {
			this.activity.focusButton.setVisibility(View.GONE);
			this.activity.unfocusButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.unfocusButton.setVisibility(View.GONE);
			this.activity.focusButton.setVisibility(View.VISIBLE);
			// focusButton shows the count through the speedup_count_tip format string.
			this.activity.focusButton.setText(String.format(
					this.activity.activityContext
							.getString(R.string.speedup_count_tip),
					this.activity.speedupCount));
		}
	}
}
