/*
 * Caches the six text views of one ticket row so that recycled rows skip findViewById. They are
 * looked up from adapter.view, which must be the freshly inflated row when the holder is built.
 */
package com.melrerex.hbx.fragment;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class TicketOutOfDateFragmentAdapterViewHolder {

    final TicketOutOfDateFragmentAdapter adapter;

    TextView tvName;
    TextView tvValue;
    TextView tvUnit;
    TextView tvNote;
    TextView tvDeadline;
    TextView tvAppName;

    TicketOutOfDateFragmentAdapterViewHolder(TicketOutOfDateFragmentAdapter adapter) {
        this.adapter = adapter;
        // If adapter.view still pointed at an older row, these fields would bind the wrong views.
        tvName = (TextView) this.adapter.view.findViewById(R.id.tvName);
        tvValue = (TextView) this.adapter.view.findViewById(R.id.tvValue);
        tvUnit = (TextView) this.adapter.view.findViewById(R.id.tvUnit);
        tvNote = (TextView) this.adapter.view.findViewById(R.id.tvNote);
        tvDeadline = (TextView) this.adapter.view.findViewById(R.id.tvDeadline);
        tvAppName = (TextView) this.adapter.view.findViewById(R.id.tvAppName);
    }
}
