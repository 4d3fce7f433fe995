/*
 * Handles the result of the mobile-number token request that LaunchActivity posts to it. It parses
 * the message object back into a JSONObject and only acts on MSG_GET_TOKEN_CALL_BACK. On an
 * accepted result code it calls the activity's doCmccLogin and, in the login callbacks, forwards
 * the activity's mIntent to MainActivity or LoginActivity and finishes it. Otherwise it shows the
 * server's resultString in a dialog that leads to LoginActivity.
 */
package com.melrerex.hbx.activity;

import android.os.Handler;
import android.os.Message;

import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class CmccHandler extends Handler {
    public static final int MSG_GET_TOKEN_CALL_BACK = 1;
    /**
     * Held weakly so a pending message does not keep a finished LaunchActivity alive; get() can
     * then return null, which is why uses are guarded.
     */
    WeakReference<LaunchActivity> mLaunchActivity;

    public CmccHandler(LaunchActivity activity) {
        super();
        mLaunchActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        JSONObject jObj = null;
        try {
            // The sender puts a JSONObject in obj, so this re-parses its string form; a parse
            // failure leaves jObj null and the message is dropped silently.
            jObj = new JSONObject(msg.obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jObj == null) return;
        // Any other what value is ignored.
        switch (msg.what) {
            case MSG_GET_TOKEN_CALL_BACK:
                getTokenCallBack(jObj);
                break;
        }
    }

    private void getTokenCallBack(final JSONObject jsonObject) {
        if (mLaunchActivity.get() == null) return;
        try {
            if (jsonObject.has("resultCode")) {
                // Only these two codes count as success; "token" and "phone" are then required,
                // and a missing one throws JSONException, caught below, so no navigation happens.
                if (jsonObject.getInt("resultCode") == 102000 || jsonObject.getInt("resultCode") == 103000) {
                    mLaunchActivity.get().doCmccLogin(jsonObject.getString("token"), jsonObject.getString("phone"), new BaseActivity.ILoginResult() {
                        @Override
                        public void loginSuccess() {
                            // The login result can arrive after the activity is gone, so the
                            // reference is checked again.
                            if (mLaunchActivity.get() == null) return;
                            // mIntent is the intent built in LaunchActivity.login(), so extras
                            // from a non-launcher start reach the next screen.
                            mLaunchActivity.get().mIntent.setClass(mLaunchActivity.get(), MainActivity.class);
                            mLaunchActivity.get().startActivity(mLaunchActivity.get().mIntent);
                            mLaunchActivity.get().finish();
                        }

                        @Override
                        public void loginFail() {
                            if (mLaunchActivity.get() == null) return;
                            mLaunchActivity.get().mIntent.setClass(mLaunchActivity.get(), LoginActivity.class);
                            mLaunchActivity.get().startActivity(mLaunchActivity.get().mIntent);
                            mLaunchActivity.get().finish();
                        }
                    });
                    // Returning here keeps the success path from also showing the error dialog.
                    return;
                }
            }
            // Reached for a missing or non-success resultCode; if resultString is also absent
            // nothing is shown and the launch screen stays up.
            if (jsonObject.has("resultString")) {
                DialogUtils.showYesDialog(mLaunchActivity.get(), "", jsonObject.getString("resultString"), "", new DialogChoiceListener() {
                    @Override
                    public void onClickYes() {
                        mLaunchActivity.get().mIntent.setClass(mLaunchActivity.get(), LoginActivity.class);
                        mLaunchActivity.get().startActivity(mLaunchActivity.get().mIntent);
                        mLaunchActivity.get().finish();
                    }

                    @Override
                    public void onClickNo() {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
