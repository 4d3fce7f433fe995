/*
 * Caches the fragment's list, empty placeholder, placeholder image and placeholder text, looked up
 * from fragment.view. It is built once in initViews, after the layout has been inflated.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmelio.iwant.R;

class TicketOutOfDateFragmentViewHolder {

    final TicketOutOfDateFragment fragment;

    /**
     * handleResponseData always shows either this list or llNoData and hides the other.
     */
    PullToRefreshListView prlvHasData;
    LinearLayout llNoData;
    ImageView ivNoData;
    TextView tvNoData;

    TicketOutOfDateFragmentViewHolder(TicketOutOfDateFragment fragment) {
        this.fragment = fragment;
        prlvHasData = (PullToRefreshListView) this.fragment.view.findViewById(R.id.prlvHasData);
        llNoData = (LinearLayout) this.fragment.view.findViewById(R.id.llNoData);
        ivNoData = (ImageView) this.fragment.view.findViewById(R.id.ivNoData);
        tvNoData = (TextView) this.fragment.view.findViewById(R.id.tvNoData);
    }
}
