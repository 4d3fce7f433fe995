/*
 * Looks up the row's time, detail and source text views once through the adapter's view field. The
 * adapter must therefore set that field to the freshly inflated row before constructing this
 * holder.
 */
package com.melrerex.hbx.activity.game;

import android.widget.TextView;

import com.ixmelio.iwant.R;

public class CoinGotRecordItemViewHolder {
    final CoinGotRecordAdapter adapter;

    public CoinGotRecordItemViewHolder(CoinGotRecordAdapter adapter) {
        this.adapter = adapter;
        time = (TextView) this.adapter.view.findViewById(R.id.time);
        detail = (TextView) this.adapter.view.findViewById(R.id.detail);
        source = (TextView) this.adapter.view.findViewById(R.id.source);
    }

    TextView time;
    TextView detail;
    TextView source;
}
