/*
 * Pairs a tab title with the fragment shown on that page. It is one element of the list that
 * TicketPagerAdapter reads, through getName for the tab and getFragment for the page.
 */
package com.melrerex.hbx.activity.my;

import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.fragment.BaseFragment;

public class TicketPageEntity extends BaseEntity {
    /**
     * The activity that created this page entry; set once in the constructor.
     */
    final TicketActivity ticketActivity;
    private BaseFragment fragment;
    private String name;

    public TicketPageEntity(TicketActivity ticketactivity, String name, BaseFragment basefragment) {
        super();
        ticketActivity = ticketactivity;
        this.name = name;
        fragment = basefragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }

    public void setFragment(BaseFragment basefragment) {
        fragment = basefragment;
    }

    public void setName(String name) {
        this.name = name;
    }
}
