/*
 * View click handler that closes MainActivity's current dialog, clears the activity's reference
 * through clearDialog and records a page view tagged "1".
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.stats.StatsRecorder;

final class DismissAndTrackListener implements View.OnClickListener {
    final MainActivity mainActivity;

    DismissAndTrackListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void onClick(View v) {
        // Once the reference is cleared, further clicks do nothing, so the view is recorded once
        // per dialog.
        if (mainActivity.dialog != null) {
            mainActivity.dialog.dismiss();
            MainActivity.clearDialog(mainActivity);
            StatsRecorder.recordPageView(mainActivity.getApplicationContext(), "1");
        }
    }
}
