/*
 * Drives the reset-password screen. onCreate adds the layout and then runs initViews, initData and
 * initEvents in that order: the ViewHolder built in initViews is what initEvents and TWatch use.
 * Tapping the get-code button first posts the phone number to a server check, and only a
 * successful answer makes handleResponseData ask AuthnHelper to send an SMS code. Tapping OK sends
 * the phone, new password and code to AuthnHelper.resetPassword. Both AuthnHelper results come
 * back through CmccHandler, which also dismisses mCmccDialog.
 */
package com.melrerex.hbx.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * {@linkplain ResetPwdActivity}用于更改密码功能
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	/** 发送修改密码请求 */
	private AuthnHelper mAuthnHelper;
	
	/** 用来显示各类界面的对象 */
	ViewHolder mViewHolder;
	
	/**
	 * Loading dialog shown before each AuthnHelper call. A new one is created only when none is
	 * showing, and CmccHandler dismisses it.
	 */
	AlertDialog mCmccDialog;
	
	/**
	 * Created in initData during onCreate, so its messages are handled on the main thread's
	 * looper.
	 */
	CmccHandler mCmccHandler;
	
	/**
	 * Passed through doRequest into handleResponseData to tell which request answered.
	 */
	private final String REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE = "checkIsScMobile";
	
    /**
     * Written by TWatch and initViews; the OK button is enabled only while all three are true.
     */
    boolean isPhoneOk = false;
    boolean isCodeOk = false;
    boolean isPwdOk = false;

    /**
	 * 向服务器发送请求
	 * 
	 * @param url 需要链接的URL
	 * @param jsonObject 传递的参数
	 * @param requestType 请求的不同类型
	 */
	private void doRequest(String url, JSONObject jsonObject, final String requestType) {
		ApiClient.getInstance().request(url, jsonObject.toString(), new ResponseListener() {
			// Each request's listener keeps its own loading dialog, separate from mCmccDialog.
			// onStart creates it only once.
			AlertDialog dialog = null;
			
			@Override
			public void onStart() {
				if (dialog == null) {
					dialog = DialogUtils.showLoadingDialog(ResetPwdActivity.this, false);
				}
			}
			
			@Override
			public void onFailure(IOException e2) {
				if (dialog != null)
					dialog.dismiss();
				DialogUtils.showYesDialog(ResetPwdActivity.this, "", getString(R.string.network_err), "", null);
			}

			@Override
			public void onResponse(String result, String errCode, String errMsg) {
				if (dialog != null)
					dialog.dismiss();
				// Only this exact errCode passes the result on. Any other code shows errMsg, or
				// the generic server error when errMsg is empty.
				if ("00000000".equals(errCode)) {
					handleResponseData(requestType, result);
				} else {
					if (TextUtils.isEmpty(errMsg)) {
						DialogUtils.showYesDialog(ResetPwdActivity.this, "", getString(R.string.server_err), "", null);
					} else {
						DialogUtils.showYesDialog(ResetPwdActivity.this, "", errMsg, "", null);
					}
				}
			}
		});
	}

	/**
	 * 处理响应得来的数据
	 */
	final void handleResponseData(String requestType, String result) {
		// The phone check is the only request type handled; any other result is ignored.
		if (requestType.equals(REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE)) {
			if (mCmccDialog == null || !mCmccDialog.isShowing())
				mCmccDialog = DialogUtils.showLoadingDialog(this, false);
			// The phone number is read again from the field when the server answers, not taken
			// from the request.
			mAuthnHelper.getSmsCode("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", mViewHolder.etPhone.getText().toString().trim(), "2", new TokenListener() {
				@Override
				public void onGetTokenComplete(JSONObject obj) {
					// The result is forwarded as a Message so that CmccHandler applies it on the
					// main thread instead of inside the listener's callback.
					Message msg = new Message();
					msg.what = CmccHandler.MSG_GET_SMS_CODE_CALL_BACK;
					msg.obj = obj;
					mCmccHandler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mAuthnHelper = new AuthnHelper(this);
		mCmccHandler = new CmccHandler(this);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		
		// Each field gets its own TWatch, which uses the given view to pick that field's rules.
		mViewHolder.etPhone.addTextChangedListener(new TWatch(this, mViewHolder.etPhone));
		mViewHolder.etCode.addTextChangedListener(new TWatch(this, mViewHolder.etCode));
		mViewHolder.etPwd.addTextChangedListener(new TWatch(this, mViewHolder.etPwd));
        mViewHolder.ivDeletePhone.setOnClickListener(this);
        mViewHolder.tbGetCode.setOnClickListener(this);
        mViewHolder.ivPwdEye.setOnClickListener(this);
        mViewHolder.btnOk.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new ViewHolder(this);
		Intent intent = getIntent();
		if (intent.hasExtra("title")) {
			mBaseViewHolder.tvCenter.setText(intent.getStringExtra("title"));
		} else {
			mBaseViewHolder.tvCenter.setText("找回密码");
		}
		
		// The watchers are not attached yet, so setText here triggers no TWatch. For that reason
		// isPhoneOk and the get-code button are set by hand.
		if (AppApplication.getInstance().isLoggedIn()) {//登录状态，提取注册使用的手机
			String phone = AppApplication.getInstance().getLoginUser().getHbx().getMobile();
			mViewHolder.etPhone.setText(phone);
			mViewHolder.tbGetCode.setEnabled(true);
			isPhoneOk = true;
		}
		// The delete icon stays hidden even when the phone is prefilled, because no watcher ran to
		// show it.
		mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
	}

	/**
	 * True while the password is shown as plain text.
	 */
	private boolean isPwdVisible = false;

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.ivDeletePhone)) {
			mViewHolder.etPhone.setText("");
		} else if (v.equals(mViewHolder.tbGetCode)) {//获取验证码
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mobile", mViewHolder.etPhone.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The get-code tap goes through the server phone check; the SMS request is made only
			// after it succeeds.
			doRequest(HbxUrls.isScChinaMobileUrl, jsonObject, REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE);
		} else if (v.equals(mViewHolder.ivPwdEye)) {
			// The branch uses the flag's value before the flip below: false shows plain text with
			// the open eye, true masks it.
			if (!isPwdVisible) {
                mViewHolder.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mViewHolder.ivPwdEye.setImageResource(R.drawable.icon_eye_open);
            } else {
                mViewHolder.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mViewHolder.ivPwdEye.setImageResource(R.drawable.icon_eye_close);
            }
            isPwdVisible = !isPwdVisible;
            // Moves the cursor to the end of the password after the display mode changes.
            mViewHolder.etPwd.setSelection(mViewHolder.etPwd.getText().length());
		} else if (v.equals(mViewHolder.btnOk)) {
			if (mCmccDialog == null || !mCmccDialog.isShowing())
				mCmccDialog = DialogUtils.showLoadingDialog(this, false);
			// The flags are not rechecked here: btnOk can only be tapped while TWatch has left all
			// three flags true.
			mAuthnHelper.resetPassword("YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY", mViewHolder.etPhone.getText().toString().trim(), mViewHolder.etPwd.getText().toString().trim(), mViewHolder.etCode.getText().toString().trim(), new TokenListener() {
				
				@Override
				public void onGetTokenComplete(JSONObject obj) {
					Message msg = new Message();
					msg.what = CmccHandler.MSG_RESET_PWD_CALL_BACK;
					msg.obj = obj;
					mCmccHandler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added first, because ViewHolder finds its views in it.
		addLayout(R.layout.activity_reset_pwd);
		initViews();
		initData();
		initEvents();
	}
}
