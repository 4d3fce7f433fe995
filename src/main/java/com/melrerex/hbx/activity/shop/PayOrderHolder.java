/*
 * Looks up the payment screen's views by id, once, from the activity. It keeps the HB, WeChat and
 * Alipay checkboxes mutually exclusive and records the chosen channel in the activity's payType.
 * It must be built after addLayout has inflated the layout, or findViewById finds none of the
 * views.
 */
package com.melrerex.hbx.activity.shop;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class PayOrderHolder {
    /**
     * The activity is kept both for the view lookups and so that check can write payType back into
     * it.
     */
    final PayOrderActivity activity;

    ImageView img;
    TextView price;
    TextView count;
    TextView name;
    TextView balance;
    CheckBox cbBalance;
    PercentLinearLayout balanceParent;

    TextView needPrice;
    PercentLinearLayout hbParent;
    CheckBox cbHb;
    PercentLinearLayout wxParent;
    CheckBox cbWx;
    PercentLinearLayout zfbParent;
    CheckBox cbZfb;

    TextView ok;

    PayOrderHolder(PayOrderActivity act) {
        activity = act;

        // Each cast assumes the widget type declared in the layout. A different type throws
        // ClassCastException when the holder is built.
        img = (ImageView) activity.findViewById(R.id.img);

        price = (TextView) activity.findViewById(R.id.price);

        count = (TextView) activity.findViewById(R.id.count);

        name = (TextView) activity.findViewById(R.id.name);

        balance = (TextView) activity.findViewById(R.id.balance);

        cbBalance = (CheckBox) activity.findViewById(R.id.cbBalance);

        balanceParent = (PercentLinearLayout) activity.findViewById(R.id.balanceParent);

        needPrice = (TextView) activity.findViewById(R.id.needPrice);

        hbParent = (PercentLinearLayout) activity.findViewById(R.id.hbParent);

        cbHb = (CheckBox) activity.findViewById(R.id.cbHb);

        wxParent = (PercentLinearLayout) activity.findViewById(R.id.wxParent);

        cbWx = (CheckBox) activity.findViewById(R.id.cbWx);

        zfbParent = (PercentLinearLayout) activity.findViewById(R.id.zfbParent);

        cbZfb = (CheckBox) activity.findViewById(R.id.cbZfb);

        ok = (TextView) activity.findViewById(R.id.ok);
    }

    /**
     * The activity's onClick calls this with the checkbox of the row that was tapped. For example,
     * check(cbZfb) leaves only cbZfb ticked and sets payType to 1. Any other checkbox, such as
     * cbBalance, matches no branch and changes nothing.
     */
    final void check(CheckBox checkBox){
        if(checkBox.equals(cbHb)){
            cbHb.setChecked(true);
            cbWx.setChecked(false);
            cbZfb.setChecked(false);
            activity.payType =  PayOrderActivity.PAY_TYPE_HB;
        }else if(checkBox.equals(cbWx)){
            cbHb.setChecked(false);
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
            activity.payType =  PayOrderActivity.PAY_TYPE_WX;
        }else if(checkBox.equals(cbZfb)){
            cbHb.setChecked(false);
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
            activity.payType =  PayOrderActivity.PAY_TYPE_ZFB;
        }
    }
}
