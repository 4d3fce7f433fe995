package com.melrerex.hbx.activity.my;

import android.os.Bundle;

import com.melrerex.hbx.activity.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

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
        mBaseViewHolder.tvCenter.setText("关于");
    }
}
