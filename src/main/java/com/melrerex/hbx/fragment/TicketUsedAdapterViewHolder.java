/*
 * Caches the six text fields of one ticket row so that reusing the row skips the lookups.
 */
package com.melrerex.hbx.fragment;

import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * @Description: 使用历史 Adapter 的 ViewHolder
 */
class TicketUsedAdapterViewHolder {
   final TicketUsedAdapter adapter;

   TextView  tvName;
   TextView  tvValue;
   TextView  tvUnit;
   TextView  tvNote;
   TextView  tvDeadline;
   TextView tvAppName;

   /**
    * Reads the adapter's view field, which getView must set to the newly inflated row before
    * calling this.
    */
   TicketUsedAdapterViewHolder(TicketUsedAdapter adapter) {
      this.adapter = adapter;
      tvName = (TextView) adapter.view.findViewById(R.id.tvName);
      tvValue = (TextView) adapter.view.findViewById(R.id.tvValue);
      tvUnit = (TextView) adapter.view.findViewById(R.id.tvUnit);
      tvNote = (TextView) adapter.view.findViewById(R.id.tvNote);
      tvDeadline = (TextView) adapter.view.findViewById(R.id.tvDeadline);
      tvAppName = (TextView) adapter.view.findViewById(R.id.tvAppName);
   }
}
