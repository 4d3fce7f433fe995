package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.os.Handler;

import com.melrerex.hbx.activity.BaseActivity;

/**
 * 游戏：the game hub. Map scenes and friends post to gameActivityHandler while it is open.
 */
public class GameActivity extends BaseActivity {

    public static Handler gameActivityHandler;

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
        mBaseViewHolder.tvCenter.setText("游戏");
        gameActivityHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameActivityHandler = null;
    }
}
