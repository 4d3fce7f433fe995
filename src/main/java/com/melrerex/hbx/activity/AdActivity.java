/*
 * Full-screen startup ad that counts down three seconds on a label, then sends the user to
 * MainActivity or to LoginActivity, depending on AppApplication's login state. A static Handler
 * holds the activity through a WeakReference and gets one message per tick; UPDATE_TIME rewrites
 * the label and a single SKIP calls goNext unless isSkip is set. Tapping the label or the ad image
 * sets isSkip and follows its own route. When LoginActivity or WebActivity comes back with
 * RESULT_OK, onActivityResult uses the request code to open the ad page or MainActivity. The back
 * key is swallowed, so the countdown can't be left that way.
 */
package com.melrerex.hbx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.application.AppApplication;

import java.lang.ref.WeakReference;

/**
 * app启动图广告
 */
public class AdActivity extends BaseActivity implements View.OnClickListener {

    //未登陆时点击广告或者跳过跳转接口的请求码
    public static final int REQ_CODE_CLICK_AD_BUT_NOT_LOGIN = 0;
    /**
     * AD_BUT_NOT_LOGIN makes onActivityResult call goWeb again; the other three codes all end at
     * MainActivity.
     */
    public static final int REQ_CODE_CLICK_AD_AND_HAS_LOGINED = 1;
    public static final int REQ_CODE_CLICK_PASS_BUT_NOT_LOGIN = 2;
    public static final int REQ_CODE_TIME_OUT_BUT_NOT_LOGIN = 3;

    private ViewHolder mViewHolder;
    private AdActivityHandler mHandler;
    /**
     * Seconds before SKIP fires, and also the number of UPDATE_TIME messages posted.
     */
    private int mTickTime = 3;
    /**
     * Set by onClick after any tap; the SKIP handler reads it so that a tap wins over the timer.
     */
    private boolean isSkip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_ad);
        initViews();
        initData();
        initEvents();
    }
    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder=new ViewHolder();
        // The handler must exist before initData, which posts all countdown messages onto it.
        mHandler=new AdActivityHandler(this);
        mBaseViewHolder.llTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The timer counts down mTickTime seconds, then SKIP runs goNext unless a tap has already
        // moved on.
        for (int i = 0; i < mTickTime; i++) {
            // With mTickTime 3 this posts "跳过 3" at 0 ms, "跳过 2" at 1000 ms and "跳过 1" at 2000 ms.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(AdActivityHandler.UPDATE_TIME, "跳过 " + (mTickTime - i)), i * 1000);
        }
        Message msgSkip=new Message();
        msgSkip.what = AdActivityHandler.SKIP;
        // SKIP arrives at 3000 ms, one second after the last label update.
        mHandler.sendMessageDelayed(msgSkip, mTickTime * 1000);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.tvTimer.setOnClickListener(this);
        mViewHolder.ivAd.setOnClickListener(this);
    }


    /**
     * 重写监听屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never sees it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK does nothing, and the ad screen stays showing.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                // After a login that began from an ad tap, goWeb checks the login state again and,
                // if it now reports logged in, opens the web page.
                case REQ_CODE_CLICK_AD_BUT_NOT_LOGIN:
                    goWeb();
                    break;
                // These three cases fall through to the same code: open MainActivity and close
                // this screen.
                case REQ_CODE_CLICK_AD_AND_HAS_LOGINED:

                case REQ_CODE_CLICK_PASS_BUT_NOT_LOGIN:

                case REQ_CODE_TIME_OUT_BUT_NOT_LOGIN:
                    Intent intent=new Intent(context,MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 已登录跳转到主页，否则跳转到登陆页面
     */
    private void goNext() {
        // A logged-in user goes straight to MainActivity. Otherwise login is started for a result
        // with the TIME_OUT code, and this activity is not finished, so it can receive that
        // result.
        if(AppApplication.getInstance().isLoggedIn()){
            Intent intent=new Intent(context,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent=new Intent(context,LoginActivity.class);
            startActivityForResult(intent, REQ_CODE_TIME_OUT_BUT_NOT_LOGIN);
        }
    }

    /**
     * Uses the same login check as goNext. Because the web page is started for a result with the
     * AD_AND_HAS_LOGINED code, returning OK from it leads on to MainActivity.
     */
    private void goWeb() {
        if(AppApplication.getInstance().isLoggedIn()){
            Intent intent=new Intent(context,WebActivity.class);
            intent.putExtra("url","http://m.taobao.com");
            intent.putExtra("title","广告");
            startActivityForResult(intent, REQ_CODE_CLICK_AD_AND_HAS_LOGINED);
        }else{
            Intent intent=new Intent(context,LoginActivity.class);
            startActivityForResult(intent, REQ_CODE_CLICK_AD_BUT_NOT_LOGIN);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the timer label acts like goNext, but uses the PASS code.
        if(v.equals(mViewHolder.tvTimer)){
            if(AppApplication.getInstance().isLoggedIn()){
                Intent intent=new Intent(context,MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent=new Intent(context,LoginActivity.class);
                startActivityForResult(intent, REQ_CODE_CLICK_PASS_BUT_NOT_LOGIN);
            }
        }else if(v.equals(mViewHolder.ivAd)){
            goWeb();
        }
        // Set after either branch, so the pending SKIP message won't start a second navigation;
        // the queued UPDATE_TIME messages still rewrite the label.
        isSkip=true;
    }

    /**
     * The fields call findViewById when the holder is built, so it has to be created after
     * addLayout, as onCreate does.
     */
    private class ViewHolder{
        TextView tvTimer=(TextView) findViewById(R.id.tvTimer);
        ImageView ivAd=(ImageView)findViewById(R.id.ivAd);
    }

    /**
     * 使用静态handler,避免内存泄漏
     */
    private static class AdActivityHandler extends Handler{
        public static final int UPDATE_TIME=0;//更新倒计时的handler
        public static final int SKIP=1;//跳过页面的handler

        /**
         * The weak reference keeps delayed messages from holding the activity alive.
         */
        private WeakReference<AdActivity> mWeakReference;

        public AdActivityHandler(AdActivity activity){
            mWeakReference=new WeakReference<AdActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case UPDATE_TIME:
                    // msg.obj is the countdown string built in initData.
                    mWeakReference.get().mViewHolder.tvTimer.setText(msg.obj.toString());
                    break;
                case SKIP:
                    if (!mWeakReference.get().isSkip)
                        mWeakReference.get().goNext();
                    break;
            }
        }
    }

}
