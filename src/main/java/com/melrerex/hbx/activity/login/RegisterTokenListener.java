/*
 * Forwards the registration result from AuthnHelper to the activity's RegisterCmccHandler as a
 * MSG_REGISTER_CALL_BACK message, so the handling runs on the handler's thread.
 */
package com.melrerex.hbx.activity.login;

import android.os.Message;

import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

class RegisterTokenListener implements TokenListener {

    final RegisterActivity activity;

    RegisterTokenListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        Message msg = new Message();
        msg.what = RegisterCmccHandler.MSG_REGISTER_CALL_BACK;
        msg.obj = json;
        activity.mCmccHandler.sendMessage(msg);
    }

}
