/*
 * Reloads the page selected in the ticket tabs by calling loadData(true) on its fragment: position
 * 0 is the not-used page, 1 the used page and 2 the out-of-date page.
 */
package com.melrerex.hbx.activity.my;

import com.shizhefei.view.indicator.IndicatorViewPager;

class TicketPageChangeListener implements IndicatorViewPager.OnIndicatorPageChangeListener {
    final TicketActivity ticketActivity;

    TicketPageChangeListener(TicketActivity ticketactivity) {
        super();
        ticketActivity = ticketactivity;
    }

    @Override
    public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
        // These cases follow the list order in initData. Any other position falls back to
        // reloading the not-used fragment.
        switch (currentItemPosition) {
            case 0:
                // Each case returns, so the fallback reload after the switch runs only for other
                // positions; position 1, for example, reloads only the used page.
                ticketActivity.mTicketNotUsedFragment.loadData(true);
                return;

            case 1:
                ticketActivity.mTicketUsedFragment.loadData(true);
                return;

            case 2:
                ticketActivity.mTicketOutOfDateFragment.loadData(true);
                return;
        }
        ticketActivity.mTicketNotUsedFragment.loadData(true);
    }
}
