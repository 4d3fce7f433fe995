/*
 * Looks up the ticket pager and tab strip once by id. The activity's layout must already be added,
 * or both fields end up null.
 */
package com.melrerex.hbx.activity.my;

import android.support.v4.view.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.ixmelio.iwant.R;

class TicketViewHolder {
    final TicketActivity ticketActivity;
    ViewPager vpPage;
    FixedIndicatorView fivTab;

    TicketViewHolder(TicketActivity ticketactivity) {
        super();
        ticketActivity = ticketactivity;
        vpPage = (ViewPager) ticketactivity.findViewById(R.id.vpPage);
        fivTab = (FixedIndicatorView) ticketActivity.findViewById(R.id.fivTab);
    }
}
