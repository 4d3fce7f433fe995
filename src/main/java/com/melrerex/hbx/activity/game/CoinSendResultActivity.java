/*
 * Shows the result of a coin gift: a sentence naming the last four digits of the friend's mobile,
 * plus the amount, both taken from intent extras. The title bar's right-hand "完成" button calls
 * goGameHome, and btnOk calls the application's finishOtherActivities.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.ixmelio.iwant.R;

/**
 * 金币赠送结果界面
 */
public class CoinSendResultActivity extends BaseActivity implements View.OnClickListener {

    private CoinSendResultViewHolder mViewHolder;

    @Override
    protected void initData() {
        super.initData();
        String friendPhone = getIntent().getStringExtra("fidMobile");
        // Expects the "fidMobile" extra to be non-null and at least four characters long. A value
        // ending in 5678 is shown as 5678.
        String str = "已成功向手机尾号为" + friendPhone.substring(friendPhone.length() - 4) + "的好友赠送";
        mViewHolder.friend.setText(str);
        // The "sendCount" extra is shown unchanged with "金币" appended.
        String countStr = getIntent().getStringExtra("sendCount") + "金币";
        mViewHolder.count.setText(countStr);
        updateBaseUi();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mBaseViewHolder.tvRight.setOnClickListener(this);
        mViewHolder.btnOk.setOnClickListener(this);

    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new CoinSendResultViewHolder(this);
        mBaseViewHolder.tvCenter.setText("赠送成功");
        mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
        mBaseViewHolder.tvRight.setText("完成");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBaseViewHolder.tvRight)) {
            goGameHome();
        }else if(v.equals(mViewHolder.btnOk)){
            AppApplication.getInstance().finishOtherActivities();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayout(R.layout.activity_coin_send_result);

        // initViews must run first because initData writes into the view holder's text views.
        initViews();
        initData();
        initEvents();
    }
}
