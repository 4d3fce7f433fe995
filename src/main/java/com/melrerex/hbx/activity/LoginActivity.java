/*
 * Phone-and-SMS-code login screen with a user-agreement checkbox. A TextWatcher enables the
 * get-code button only for an 11-character phone number; getCode posts the number to REQUEST_MSG,
 * and on success sets isPhoneOk and starts a 60-second countdown on the TimerButton. A 6-character
 * code sets isCodeOk, and checkIsAllRight enables OK only when both flags are set and the box is
 * checked. OK passes the trimmed phone and code to doLogin. The public static handler's
 * LOGIN_SUCCESS message sets RESULT_OK, finishes the screen, and starts MainActivity when
 * MyApplication's activity list is empty.
 */
package com.melrerex.hbx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.libs.view.TimerButton;
import com.melrerex.hbx.R;
import com.melrerex.hbx.application.MyApplication;
import com.melrerex.hbx.config.BaseModuleHttp;
import com.melrerex.hbx.network.IPost;
import com.melrerex.hbx.util.DialogManager;
import com.melrerex.hbx.util.HttpManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private ViewHolder mViewHolder;
    /**
     * Public and static so other code can post LOGIN_SUCCESS; each initViews replaces it with a
     * handler for the newest instance.
     */
    public static LoginActivityHandler mHandler;
    /**
     * True only after the code request for the current number got a success response.
     */
    private boolean isPhoneOk=false;
    /**
     * True while the code field holds exactly 6 characters.
     */
    private boolean isCodeOk=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToView(R.layout.activity_login);
        initViews();
        // Listeners are attached before initData runs.
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder=new ViewHolder();
        mHandler=new LoginActivityHandler(this);
        mBaseViewHolder.dtvLeft.setVisibility(View.INVISIBLE);
        mBaseViewHolder.tvCenter.setText("登录");
        // Underlines the agreement link text.
        mViewHolder.tvUser.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.tbGetCode.setOnClickListener(this);
        mViewHolder.tvOk.setOnClickListener(this);
        mViewHolder.etPhone.addTextChangedListener(new Watcher(mViewHolder.etPhone));
        mViewHolder.etCode.addTextChangedListener(new Watcher(mViewHolder.etCode));
        mViewHolder.cbUser.setOnCheckedChangeListener(this);
        mViewHolder.tvUser.setOnClickListener(this);
        mViewHolder.etPhone.setOnClickListener(this);
        mViewHolder.etCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mViewHolder.tbGetCode)){
            getCode();
        }else if(v.equals(mViewHolder.tvOk)){
            // Trimmed phone and code are passed with an empty second argument and false.
            doLogin(mViewHolder.etPhone.getText().toString().trim(),"",mViewHolder.etCode.getText().toString().trim(),false);
        }else if(v.equals(mViewHolder.tvUser)){
            Intent intent=new Intent(this,WebActivity.class);
            // Opens the service agreement page, built from the base HTTP address, in WebActivity.
            intent.putExtra("url",BaseModuleHttp.HTTP_ADDRESS+"/page/service.html");
            intent.putExtra("title","示例应用用户服务协议");
            startActivity(intent);
        }else if(v.equals(mViewHolder.etPhone)||
                v.equals(mViewHolder.etCode)){
            // Tapping either input swaps the background image for a plain colour and removes the
            // spacer.
            mViewHolder.ivBg.setImageResource(R.color.background_color);
            mViewHolder.vSpace.setVisibility(View.GONE);
        }
    }
    /**
     * 按返回键时退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // exit is called first, and super.onKeyDown still runs afterwards.
            MyApplication.getInstance().exit();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 获取验证码
     */
    private void getCode(){
        JSONObject json=new JSONObject();
        try{
            // The JSON body carries only the trimmed phone number under "mobile".
            json.put("mobile",mViewHolder.etPhone.getText().toString().trim());
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpManager.getInstance().doPost(BaseModuleHttp.REQUEST_MSG,
                json.toString(), new IPost() {
                    AlertDialog dialog=null;
                    @Override
                    public void onStart() {
                        // The loading dialog shown here is kept in the callback's field so both
                        // result paths can dismiss it.
                        dialog=DialogManager.showLoadingDialog(LoginActivity.this,false);
                    }

                    @Override
                    public void onResponse(String data, String respCode, String desc) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        // Only the exact string "00000000" counts as success; any other code shows
                        // desc as a toast.
                        if("00000000".equals(respCode)){
                            isPhoneOk=true;
                            // The button goes back to "获取验证码" once the 60-second countdown,
                            // labelled "s后重新获取", ends.
                            mViewHolder.tbGetCode.setNormalText("获取验证码").setTickingText(60,"s后重新获取").startTick();
                            // Moves focus to the code field so the user can type the received
                            // code.
                            mViewHolder.etCode.requestFocus();
                        }else{
                            shortToast(desc);
                            isPhoneOk=false;
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        // A network failure clears isPhoneOk, so a new code request is needed
                        // before OK can be enabled.
                        isPhoneOk=false;
                        shortToast(getString(R.string.dialog_msg_network_err));
                    }
                });
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkIsAllRight();
    }
    /**
     * OK is enabled only when the phone was accepted, the code has 6 characters and the agreement
     * box is checked; any other combination disables it.
     */
    private void checkIsAllRight(){
        if(isPhoneOk&&isCodeOk&&mViewHolder.cbUser.isChecked()){
            mViewHolder.tvOk.setEnabled(true);
        }else{
            mViewHolder.tvOk.setEnabled(false);
        }
    }

    /**
     * 处理登录的handler
     */
    public static class LoginActivityHandler extends Handler {
        public static final int LOGIN_SUCCESS=0;
        private WeakReference<LoginActivity> mWeakReference;
        public LoginActivityHandler(LoginActivity loginActivity) {
            mWeakReference=new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case LOGIN_SUCCESS:
                    // setResult comes before finish, so the caller's onActivityResult sees
                    // RESULT_OK.
                    mWeakReference.get().setResult(RESULT_OK);
                    mWeakReference.get().finish();
                    List<Activity> activityList=MyApplication.getInstance().getActivityList();
                    // MainActivity is started from this activity only when the list from
                    // MyApplication is empty.
                    if(activityList.size()==0){
                        Intent intent=new Intent(mWeakReference.get(),MainActivity.class);
                        mWeakReference.get().startActivity(intent);
                    }
                    break;
            }
        }
    }

    private class ViewHolder{
        ImageView ivBg=(ImageView) findViewById(R.id.ivBg);
        View vSpace=findViewById(R.id.vSpace);
        EditText etPhone=(EditText)findViewById(R.id.etPhone);
        TimerButton tbGetCode=(TimerButton) findViewById(R.id.tbGetCode);
        EditText etCode=(EditText)findViewById(R.id.etCode);
        CheckBox cbUser=(CheckBox) findViewById(R.id.cbUser);
        TextView tvUser=(TextView) findViewById(R.id.tvUser);
        TextView tvOk=(TextView) findViewById(R.id.tvOk);
    }

    /**
     * Each watcher is bound to one input, and afterTextChanged compares it to pick the rule to
     * apply.
     */
    private class Watcher implements TextWatcher{
        private View v;
        public Watcher(View v) {
            this.v=v;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(v.equals(mViewHolder.etPhone)){
                // The length must be exactly 11 after trimming nothing; 10 or 12 characters both
                // disable the button.
                if(s.toString().length()==11){
                    mViewHolder.tbGetCode.setEnabled(true);
                }else{
                    mViewHolder.tbGetCode.setEnabled(false);
                }
            }else if(v.equals(mViewHolder.etCode)){
                // Exactly 6 characters; e.g. "12345" gives false and "123456" gives true.
                if(s.toString().length()==6){
                    isCodeOk=true;
                }else{
                    isCodeOk=false;
                }
            }
            // Runs after every edit of either field, so the OK button follows the latest lengths.
            checkIsAllRight();
        }
    }

}
