/*
 * Shows a payment-result screen with a "完成" button in the title bar and an ok button, and either
 * one calls goHome. The holder is built in initViews and used in initEvents, so the init calls
 * must keep their order. initData adds nothing beyond the base class.
 */
package com.melrerex.hbx.activity.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.ixmelio.iwant.R;

public class PayResultOfflineActivity extends BaseActivity implements View.OnClickListener {
    private PayResultOfflineHolder holder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_pay_result_offline);

        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();

        holder = new PayResultOfflineHolder(this);

        mBaseViewHolder.tvCenter.setText("支付结果");

        // The title bar's right text is made visible and labelled here so that it can act as a
        // second way to finish.
        mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
        mBaseViewHolder.tvRight.setText("完成");

        // Strike-through is added to the view's existing paint flags.
        holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mBaseViewHolder.tvRight.setOnClickListener(this);
        holder.ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same exit, so they share one branch.
        if (v.equals(mBaseViewHolder.tvRight) || v.equals(holder.ok)) {
            goHome();
        }
    }
}
