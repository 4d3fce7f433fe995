/*
 * Turns the SDK results posted by the two token listeners into view updates on the thread that
 * created the handler. It holds the activity through a weak reference and drops a message once the
 * activity is gone. Otherwise it parses msg.obj, branches on msg.what, and dismisses the
 * activity's loading dialog after any parsed result.
 */
package com.melrerex.hbx.activity.login;

import android.os.Handler;
import android.os.Message;

import com.melrerex.hbx.util.DialogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCmccHandler extends Handler {

    /**
     * msg.what values set by SmsCodeTokenListener and RegisterTokenListener; any other value is
     * parsed and only dismisses the dialog.
     */
    public static final int MSG_GET_SMS_CODE_CALL_BACK = 1;
    public static final int MSG_REGISTER_CALL_BACK = 2;

    WeakReference<RegisterActivity> mRegisterActivity;

    public RegisterCmccHandler(RegisterActivity activity) {
        mRegisterActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        RegisterActivity activity = mRegisterActivity.get();
        if (activity == null) {
            return;
        }
        JSONObject json = null;
        try {
            // msg.obj is the JSONObject from the SDK, rebuilt from its string form; if parsing
            // fails, json stays null and the loading dialog stays open.
            json = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            switch (msg.what) {
                case MSG_GET_SMS_CODE_CALL_BACK:
                    smsCodeCallBack(json);
                    break;
                case MSG_REGISTER_CALL_BACK:
                    registerCallBack(json);
                    break;
            }
            if (activity.mCmccDialog != null) {
                activity.mCmccDialog.dismiss();
            }
        }

    }

    /**
     * Either of the two accepted result codes starts a 60-second countdown on the code button and
     * moves focus to the code field. When resultString is present, a dialog is shown: for code
     * 103265 it offers to go to login with the phone, otherwise it shows the server's text.
     */
    private void smsCodeCallBack(JSONObject json) {
        try {
            if (json.has("resultCode")) {
                if (json.getInt("resultCode") == 102000
                        || json.getInt("resultCode") == 103000) {
                    mRegisterActivity.get().mViewHolder.tbGetCode.setNormalText("获取验证码")
                            .setTickingText(60, "s后重新获取")
                            .startTick();
                    mRegisterActivity.get().mViewHolder.etCode.requestFocus();
                }
            }
            if (json.has("resultString")) {
                if (json.getInt("resultCode") == 103265) {
                    final String phone = mRegisterActivity.get().mViewHolder.etPhone.getText().toString().trim();
                    DialogUtils.showYesDialog(mRegisterActivity.get(), "",
                            phone + "\n已经注册过和通行证账号",
                            "现在去登录",
                            new RegisterSmsDialogListener(this, phone));
                } else {
                    DialogUtils.showYesDialog(mRegisterActivity.get(), "",
                            json.getString("resultString"), "", null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On an accepted code, shows a dialog whose confirm button closes the activity; any
     * resultString is also shown in its own dialog.
     */
    private void registerCallBack(JSONObject json) {
        try {
            if (json.has("resultCode")) {
                if (json.getInt("resultCode") == 102000
                        || json.getInt("resultCode") == 103000) {
                    DialogUtils.showYesDialog(mRegisterActivity.get(), "", "注册成功!", "",
                            new RegisterSuccessDialogListener(this));
                }
            }
            if (json.has("resultString")) {
                DialogUtils.showYesDialog(mRegisterActivity.get(), "",
                        json.getString("resultString"), "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
