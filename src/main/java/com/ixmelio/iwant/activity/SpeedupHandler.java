/*
 * Main-thread handler for SpeedupPhoneActivity. Message 100 comes from ProcessScanThread. It
 * closes progressDialog4; if a speedup run was in progress, it ends the run and toasts the number
 * of apps and the freed size. It then resets speedupCount and redraws the list. Message 101 comes
 * from SpeedupRunnable and refreshes the protected apps, 102 marks the speedup done, and any other
 * code is ignored.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

final class SpeedupHandler extends Handler {

	final SpeedupPhoneActivity activity;

	SpeedupHandler(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		case 100:
			if (this.activity.progressDialog4 != null) {
				this.activity.progressDialog4.dismiss();
			}
			if (this.activity.speedingUp) {
				// speedingUp is read before clearSpeedingUp, so the toast appears only for a scan
				// that ends a speedup run.
				this.activity.clearSpeedingUp();
				Toast.makeText(
						this.activity.activityContext,
						String.format(
								this.activity
										.getString(R.string.kill_process_tip),
								this.activity.speedupCount,
								CommonUtils
										.formatSize(1024L
												* this.activity.totalAppCount)),
						Toast.LENGTH_SHORT).show();
			}
			// The count is reset only after the toast has read it, so the message shows the real
			// number.
			this.activity.speedupCount = 0;
			this.activity.speedupAdapter.notifyDataSetChanged();
			break;
		case 101:
			this.activity.refreshProtectedApps();
			break;
		case 102:
			this.activity.markSpeedupDone();
			break;
		}
	}
}
