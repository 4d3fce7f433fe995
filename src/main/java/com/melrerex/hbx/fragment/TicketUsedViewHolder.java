/*
 * Holds the page's list, total line and empty-state widgets, found once in the fragment's inflated
 * view so the fragment can switch between the list and the no-data panel.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixmelio.iwant.R;

/**
 * @Description: 使用历史页面的 ViewHolder
 */
class TicketUsedViewHolder {

   final TicketUsedFragment fragment;

   PullToRefreshScrollView ptrsvHasData;
   ListView                lvTickets;
   TextView                tvTotal;
   LinearLayout            llNoData;
   ImageView               ivNoData;
   TextView                tvNoData;

   /**
    * Looks each widget up in fragment.view, so the fragment must inflate fragment_ticket_used
    * before constructing this; an id absent from that layout leaves its field null.
    */
   TicketUsedViewHolder(TicketUsedFragment fragment) {
      this.fragment = fragment;
      ptrsvHasData = (PullToRefreshScrollView) this.fragment.view.findViewById(R.id.ptrsvHasData);
      lvTickets = (ListView) this.fragment.view.findViewById(R.id.lvTickets);
      tvTotal = (TextView) this.fragment.view.findViewById(R.id.tvTotal);
      llNoData = (LinearLayout) this.fragment.view.findViewById(R.id.llNoData);
      ivNoData = (ImageView) this.fragment.view.findViewById(R.id.ivNoData);
      tvNoData = (TextView) this.fragment.view.findViewById(R.id.tvNoData);
   }
}
