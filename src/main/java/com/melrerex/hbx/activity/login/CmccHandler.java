/*
 * Applies the results of the SMS-code and password-reset calls to ResetPwdActivity on the
 * handler's thread. The activity's TokenListener callbacks post those results here as Messages.
 * Each message's obj is parsed from its string form into a JSONObject and dispatched by what to
 * one of two callbacks. Then the activity's shared mCmccDialog loading dialog is dismissed. The
 * activity is held only weakly, and a message that arrives after it is gone is dropped.
 */
package com.melrerex.hbx.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.util.DialogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class CmccHandler extends Handler {
	
	/** 获取短信验证码回调的消息 */
	public static final int MSG_GET_SMS_CODE_CALL_BACK = 1;
	/** 修改密码回调的消息 */
	public static final int MSG_RESET_PWD_CALL_BACK = 2;
	
	/**
	 * Read again on every message, so a queued message never keeps a finished activity reachable.
	 */
	private WeakReference<ResetPwdActivity> mResetPwdActivity;
	
	public CmccHandler(ResetPwdActivity resetPwdActivity) {
		mResetPwdActivity = new WeakReference<ResetPwdActivity>(resetPwdActivity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		ResetPwdActivity activity = mResetPwdActivity.get();
		if (activity == null)
			return;
		JSONObject res = null;
		try {
			// If parsing fails, res stays null, so neither callback runs and mCmccDialog stays
			// open.
			res = new JSONObject(msg.obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (res != null) {
			switch (msg.what) {
			case MSG_GET_SMS_CODE_CALL_BACK:
				smsCodeCallBack(res);
				break;
			case MSG_RESET_PWD_CALL_BACK:
				resetPwdCallBack(res);
				break;
			}
			// Runs after either callback, closing the dialog that onClick or handleResponseData
			// showed before its AuthnHelper call.
			if (activity.mCmccDialog != null)
				activity.mCmccDialog.dismiss();
		}
	}

	/** 获取短信验证码回调 */
	private void smsCodeCallBack(JSONObject res) {
		try {// 获取短信验证码返回结果
			// Either of the two result codes counts as success: the get-code button restarts its
			// 60-second countdown and focus moves to the code field.
			if (res.has("resultCode") && (res.getInt("resultCode") == 102000 || res.getInt("resultCode") == 103000)) {
				// 短信验证码返回成功
				// 短信验证码发送成功后请注意控制发送按钮的状态
				// 验证码获取无响应时间是60s
				mResetPwdActivity.get().mViewHolder.tbGetCode
				.setNormalText("获取验证码")
				.setTickingText(60, "s后重新获取").startTick();
				mResetPwdActivity.get().mViewHolder.etCode.requestFocus();
			}
			
			// The message is shown whenever it is present, on success and on failure alike.
			if (res.has("resultString")) {
				DialogUtils.showYesDialog(mResetPwdActivity.get(), "", res.getString("resultString"), "", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 修改密码回调 */
	private void resetPwdCallBack(JSONObject res) {
		try {
			// On success, a logged-in user is sent back to login. The activity's own intent is
			// retargeted to LoginActivity, the "phone5.3.0" preference is deleted, all activities
			// are finished and login is started. Otherwise the screen just finishes.
			if (res.has("resultCode") && (res.getInt("resultCode") == 102000 || res.getInt("resultCode") == 103000)) {
				// 修改成功
				mResetPwdActivity.get().shortToast("密码修改成功！");
				if (AppApplication.getInstance().isLoggedIn()) {
					Intent intent = mResetPwdActivity.get().getIntent();
					intent.setClass(mResetPwdActivity.get(), LoginActivity.class);
					PreferenceUtil.getInstance(mResetPwdActivity.get().getApplicationContext()).deletePre("phone5.3.0");
					AppApplication.getInstance().finishAllActivities();
					mResetPwdActivity.get().startActivity(intent);
				} else {
					mResetPwdActivity.get().finish();
				}
			}
			
			if (res.has("resultString")) {
				DialogUtils.showYesDialog(mResetPwdActivity.get(), "", res.getString("resultString"), "", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
