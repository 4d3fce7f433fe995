/*
 * Click handler for the popup's free-traffic button. When a popup is showing, it is dismissed and
 * cleared, a ShowWebPageActivity page opens with the fragment's wapUrl, and page view "0" is
 * recorded.
 */
package com.ixmelio.iwant.fragment;

import android.content.Intent;
import android.view.View;

import com.ixmelio.iwant.activity.ShowWebPageActivity;
import com.ixmelio.iwant.stats.StatsRecorder;

final class FreeTrafficClickListener implements View.OnClickListener {

    final TabAFm tabFragment;

    FreeTrafficClickListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onClick(View v) {
        // With no popup the click does nothing, so a second tap after the popup has been cleared
        // opens no extra page.
        if (tabFragment.popupDialog != null) {
            tabFragment.popupDialog.dismiss();
            TabAFm.clearPopupDialog(tabFragment);

            Intent i = new Intent(tabFragment.activity, ShowWebPageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("title", "免费送流量");
            i.putExtra("wapUrl", tabFragment.wapUrl);
            i.putExtra("page_type", "01");
            tabFragment.startActivity(i);

            StatsRecorder.recordPageView(tabFragment.context, "0");
        }
    }
}
