package com.melrerex.hbx.activity.my.second;

import android.os.Bundle;

import com.melrerex.hbx.activity.BaseActivity;

/**
 * 申请副号
 */
public class ApplyFor2ndNumActivity extends BaseActivity {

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
        mBaseViewHolder.tvCenter.setText("申请副号");
    }
}
