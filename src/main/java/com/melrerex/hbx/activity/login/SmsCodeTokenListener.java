/*
 * Forwards the SMS-code result from AuthnHelper to RegisterCmccHandler as a
 * MSG_GET_SMS_CODE_CALL_BACK message, so the countdown and dialogs are handled on the handler's
 * thread.
 */
package com.melrerex.hbx.activity.login;

import android.os.Message;

import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

class SmsCodeTokenListener implements TokenListener {

    final RegisterActivity activity;

    SmsCodeTokenListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        Message msg = new Message();
        msg.what = RegisterCmccHandler.MSG_GET_SMS_CODE_CALL_BACK;
        msg.obj = json;
        activity.mCmccHandler.sendMessage(msg);
    }

}
