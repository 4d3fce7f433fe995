package com.melrerex.hbx.activity.my;

import android.os.Bundle;

import com.melrerex.hbx.activity.BaseActivity;

/**
 * 赠送卡券
 */
public class TicketGivenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.tvCenter.setText("赠送卡券");
    }
}
