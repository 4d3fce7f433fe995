/*
 * Starts or cancels a garbage scan from one button, switching on the activity's scanState: 0
 * starts and 1 cancels. Starting clears the item map, asks deepcleanManager to scan, resets the
 * rubbish maps and schedules a ScanTimerTask. Cancelling restores the idle views and calls the
 * manager's cancelScan.
 */
package com.ixmelio.iwant.activity;

import android.graphics.Color;
import android.view.View;

import com.ixmelio.iwant.R;

import java.util.Timer;

final class ScanButtonListener implements View.OnClickListener {

    final CleanGarbageActivity activity;

    ScanButtonListener(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if(activity.scanState == 0) {
            this.activity.rubbishItemMap.clear();
            this.activity.deepcleanManager.startScan();
            CleanGarbageActivity.initRubbishMaps(this.activity);
            activity.scanTimer = new Timer();      
            // The first tick comes after 200 ms and then one follows every second, each posting
            // 100 or 101 to the handler.
            activity.scanTimer.schedule(new ScanTimerTask(this), 200, 1000);
            activity.scanState = 1;
            // Reset to zero because the handler formats this field in the progress label and, once
            // the scan ends, tests it for a positive value.
            activity.scanStartTime = 0;
            activity.scanButton.setTextColor(Color.rgb(63, 63, 63));
            activity.scanButton.setText("\u505c\u6b62\u626b\u63cf");
            activity.scanButton.setBackgroundResource(R.drawable.whitebtn);
            activity.scanBeforeLayout.setVisibility(View.GONE);
            activity.scanProcessingLayout.setVisibility(View.VISIBLE);
            activity.scanResultListView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.isScanRunning = false;
            activity.scanResultHolder = null;
        } else if(activity.scanState == 1) {
            activity.scanState = 0;
            this.activity.scanButton.setTextColor(Color.WHITE);
            this.activity.scanButton.setText("\u5783\u573e\u626b\u63cf");
            this.activity.scanButton.setBackgroundResource(R.drawable.greenbtn);
            this.activity.scanProcessingLayout.setVisibility(View.GONE);
            this.activity.scanBeforeLayout.setVisibility(View.VISIBLE);
            activity.isScanRunning = true;
            activity.scanResultListView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            this.activity.deepcleanManager.cancelScan();
        }
    }
}
