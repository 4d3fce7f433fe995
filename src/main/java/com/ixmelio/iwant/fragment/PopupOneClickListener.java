/*
 * Click handler that closes and clears TabAFm's popup if one is showing and then records page view
 * "1"; with no popup it does nothing.
 */
package com.ixmelio.iwant.fragment;

import android.view.View;

import com.ixmelio.iwant.stats.StatsRecorder;

final class PopupOneClickListener implements View.OnClickListener {

    final TabAFm tabFragment;

    PopupOneClickListener(TabAFm tabFragment)
    {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onClick(View v)
    {
        if (tabFragment.popupDialog != null) {
            tabFragment.popupDialog.dismiss();
            TabAFm.clearPopupDialog(tabFragment);

            StatsRecorder.recordPageView(tabFragment.context, "1");
        }
    }

}
