/*
 * Holds the send screen's widgets, found once by id when the activity builds it: the coin total,
 * friend phone field, contacts picker, amount field and OK button. The layout must already be
 * added.
 */
package com.melrerex.hbx.activity.game;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 视图容器，只是为了方便视图的解引用
 */
class CoinSendViewHolder {
    CoinSendViewHolder(CoinSendActivity activity) {
        this.activity = activity;
        totalCoin = (TextView) this.activity.findViewById(R.id.totalCoin);
        phone = (EditText) this.activity.findViewById(R.id.phone);
        contacts = (ImageView) this.activity.findViewById(R.id.contacts);
        inputCoin = (EditText) this.activity.findViewById(R.id.inputCoin);
        ok = (Button) this.activity.findViewById(R.id.ok);
    }

    final CoinSendActivity activity;

    TextView totalCoin;
    EditText phone;
    ImageView contacts;
    EditText inputCoin;
    Button ok;
}
