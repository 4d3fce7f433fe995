/*
 * Handles taps on a speed-up row's select toggle, using the AppProcessItem stored in the view's
 * tag. Selecting raises the activity's speedupCount, adds memorySize to totalAppCount and adds the
 * package to killList; deselecting reverses all three. After either change, focusButton or
 * unfocusButton is shown depending on whether the count is above zero, and the count is formatted
 * into focusButton's text.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.ImageButton;

import com.ixmelio.iwant.R;

final class SpeedupItemClickListener implements android.view.View.OnClickListener {
	final SpeedupAppAdapter adapter;

	SpeedupItemClickListener(SpeedupAppAdapter speedupappadapter) {
		adapter = speedupappadapter;
	}

	public final void onClick(View view) {
		AppProcessItem appprocessitem = (AppProcessItem) view.getTag();
		if (!appprocessitem.selected) {
			// A protected app is not selected directly until speedupDone is set. Instead the
			// toggle and item are stored on the activity, a tip dialog is shown and message 102 is
			// sent, and the method returns before the buttons update.
			if (appprocessitem.protectedApp && !adapter.speedupActivity.speedupDone) {
				adapter.speedupActivity.actionImageButton = (ImageButton) view;
				adapter.speedupActivity.showDelTipDialog();
				adapter.speedupActivity.pendingItem = appprocessitem;
				adapter.speedupActivity.handler.sendEmptyMessage(102);
				return;
			} else {
				view.setBackgroundResource(R.drawable.common_select_on);
				SpeedupPhoneActivity speedupphoneactivity = adapter.speedupActivity;
				speedupphoneactivity.speedupCount = 1 + speedupphoneactivity.speedupCount;
				SpeedupPhoneActivity speedupphoneactivity1 = adapter.speedupActivity;
				// totalAppCount sums memorySize rather than counting apps. Deselecting subtracts
				// the same value, so selecting then deselecting leaves it unchanged.
				speedupphoneactivity1.totalAppCount = appprocessitem.memorySize
						+ speedupphoneactivity1.totalAppCount;
				appprocessitem.selected = true;
				view.setTag(appprocessitem);
				adapter.speedupActivity.killList.add(appprocessitem.packageName);
			}
		} else {
			view.setBackgroundResource(R.drawable.common_select_off);
			SpeedupPhoneActivity speedupphoneactivity2 = adapter.speedupActivity;
			speedupphoneactivity2.speedupCount = -1 + speedupphoneactivity2.speedupCount;
			SpeedupPhoneActivity speedupphoneactivity3 = adapter.speedupActivity;
			speedupphoneactivity3.totalAppCount = -appprocessitem.memorySize
					+ speedupphoneactivity3.totalAppCount;
			appprocessitem.selected = false;
			view.setTag(appprocessitem);
			adapter.speedupActivity.killList.remove(appprocessitem.packageName);
		}
		// A count of zero or less shows unfocusButton. Otherwise focusButton shows the count, e.g.
		// three selected items format 3 into the tip text.
		if (adapter.speedupActivity.speedupCount <= 0) {
			adapter.speedupActivity.focusButton.setVisibility(View.GONE);
			adapter.speedupActivity.unfocusButton.setVisibility(View.VISIBLE);
		} else {
			adapter.speedupActivity.unfocusButton.setVisibility(View.GONE);
			adapter.speedupActivity.focusButton.setVisibility(View.VISIBLE);
			String s = String.format(
					adapter.speedupActivity.activityContext.getString(R.string.speedup_count_tip),
					new Object[] { Integer.valueOf(adapter.speedupActivity.speedupCount) });
			adapter.speedupActivity.focusButton.setText(s);
		}
	}
}
