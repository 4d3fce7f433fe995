/*
 * Holds the offline result screen's text views, looked up by id. It must be constructed after the
 * activity has added its layout, so that findViewById can find them.
 */
package com.melrerex.hbx.activity.shop;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class PayResultOfflineHolder {
    final PayResultOfflineActivity activity;

    TextView newPrice;
    TextView oldPrice;
    TextView concessional;
    TextView store;

    TextView ok;

    PayResultOfflineHolder(PayResultOfflineActivity act) {
        activity = act;

        newPrice = (TextView) activity.findViewById(R.id.newPrice);

        oldPrice = (TextView) activity.findViewById(R.id.oldPrice);

        concessional = (TextView) activity.findViewById(R.id.concessional);

        store = (TextView) activity.findViewById(R.id.store);

        ok = (TextView) activity.findViewById(R.id.ok);
    }
}
