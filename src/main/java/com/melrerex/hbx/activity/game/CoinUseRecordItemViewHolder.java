/*
 * Finds the time, detail and source text views of one usage-record row in the adapter's view
 * field. It is only valid right after the adapter has set that field to the newly inflated row.
 */
package com.melrerex.hbx.activity.game;

import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 控件
 */
public class CoinUseRecordItemViewHolder {
    final CoinUseRecordAdapter adapter;
    TextView time;
    TextView detail;
    TextView source;

    public CoinUseRecordItemViewHolder(CoinUseRecordAdapter adapter) {
        this.adapter = adapter;
        time = (TextView) this.adapter.view.findViewById(R.id.time);
        detail = (TextView) this.adapter.view.findViewById(R.id.detail);
        source = (TextView) this.adapter.view.findViewById(R.id.source);
    }
}
