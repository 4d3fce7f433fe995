/*
 * Holds the gift-result screen's friend text, count text and OK button, looked up by id from the
 * activity's layout.
 */
package com.melrerex.hbx.activity.game;

import android.widget.Button;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 控件
 */
class CoinSendResultViewHolder {
    final CoinSendResultActivity activity;
    TextView friend;
    TextView count;
    Button btnOk;

    CoinSendResultViewHolder(CoinSendResultActivity activity) {
        this.activity = activity;
        friend = (TextView) this.activity.findViewById(R.id.friend);
        count = (TextView) this.activity.findViewById(R.id.count);
        btnOk = (Button) this.activity.findViewById(R.id.btnOk);
    }
}
