/*
 * View click handler that closes MainActivity's dialog and opens ShowWebPageActivity with a fixed
 * title, page type "01" and the address held in pendingTitle. It then records a page view tagged
 * "0".
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.view.View;

import com.ixmelio.iwant.stats.StatsRecorder;

final class OpenFreeTrafficListener implements View.OnClickListener {
    final MainActivity mainActivity;

    OpenFreeTrafficListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void onClick(View v) {
        // With no dialog showing the click does nothing, so the page opens at most once per
        // dialog.
        if (mainActivity.dialog != null) {
            mainActivity.dialog.dismiss();
            MainActivity.clearDialog(mainActivity);
            Intent wapIntent = new Intent(mainActivity, ShowWebPageActivity.class);
            wapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            wapIntent.putExtra("title", "免费送流量");
            // The address comes from the pendingTitle field, despite the wapUrl key it is stored
            // under.
            wapIntent.putExtra("wapUrl", mainActivity.pendingTitle);
            wapIntent.putExtra("page_type", "01");
            mainActivity.startActivity(wapIntent);
            StatsRecorder.recordPageView(mainActivity.getApplicationContext(), "0");
        }
    }
}
