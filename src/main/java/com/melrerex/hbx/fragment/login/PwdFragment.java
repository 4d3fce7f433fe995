/*
 * Password login screen. The OK button posts the trimmed phone number to a server check, and a
 * success reply starts a mobile SSO token request with the phone and password. The token result
 * reaches CmccHandler as a Message, and CmccHandler then logs in. onCreateView inflates once and
 * runs initViews, initData and initEvents in that order, because the listeners need the view
 * holder first. onResume copies in a phone number left in the static field by registration.
 */
package com.melrerex.hbx.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.melrerex.hbx.activity.login.RegisterActivity;
import com.melrerex.hbx.activity.login.ResetPwdActivity;
import com.melrerex.hbx.fragment.BaseFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 密码登录
 */
public class PwdFragment extends BaseFragment implements View.OnClickListener {

	/** 从注册成功后返回的电话号码 */
	public static String registerSndBackPhone = "";

	/**
	 * Tag passed through doRequest so that handleResponseData knows which request a body belongs
	 * to.
	 */
	private final String REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE = "checkIsScMobile";
	/**
	 * Written only by InputWatcher and read by its checkOk.
	 */
	boolean isPhoneOk = false, isPwdOk = false;
	private boolean isPwdVisible = false;
	PwdViewHolder mViewHolder;
	/**
	 * Shared with CmccHandler, which dismisses it once the token message is handled.
	 */
	AlertDialog mCmccDialog;
	CmccHandler mCmccHandler;
	private AuthnHelper mAuthnHelper;// 移动SSO

	/**
	 * The listener owns its own loading dialog, created in onStart and dismissed on failure or
	 * response. Only retCode "00000000" forwards the body. Any other code shows errMsg, or the
	 * generic server error when errMsg is empty.
	 */
	private void doRequest(final String url, final JSONObject object,
			final String requestType) {
		ApiClient.getInstance().request(url, object.toString(),
				new ResponseListener() {

					AlertDialog dialog = null;

					@Override
					public void onFailure(IOException ioex) {
						if (dialog != null) {
							dialog.dismiss();
						}
						DialogUtils.showYesDialog(getActivity(), "",
								getString(R.string.network_err), "", null);

					}

					@Override
					public void onResponse(String body, String retCode,
							String errMsg) {
						if (dialog != null) {
							dialog.dismiss();
						}
						if ("00000000".equals(retCode)) {
							handleResponseData(requestType, body);
						} else {
							if (TextUtils.isEmpty(errMsg)) {
								DialogUtils.showYesDialog(getActivity(),
										"",
										getString(R.string.server_err),
										"", null);
							} else {
								DialogUtils.showYesDialog(getActivity(),
										"", errMsg, "", null);
							}
						}
					}

					@Override
					public void onStart() {
						if (dialog == null) {
							dialog = DialogUtils.showLoadingDialog(
									getActivity(), false);
						}
					}
				});
	}

	/**
	 * 处理各请求结果值
	 */
	final void handleResponseData(String responseType, String body) {
		// The body is not read: reaching here already means the check succeeded.
		if (responseType.equals(REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE)) {
			// 是否四川移动号，通过移动SSO用手机号和密码获取令牌
			if (mCmccDialog == null || !mCmccDialog.isShowing()) {
				// A dialog that is still showing is reused, so repeated responses do not stack
				// dialogs.
				mCmccDialog = DialogUtils.showLoadingDialog(getActivity(),
						false);
			}

			// The listener does not touch views. It posts a Message to mCmccHandler, so the UI
			// work runs in handleMessage on that handler's looper.
			mAuthnHelper.getAccessTokenByCondition("YOUR_CMCC_APP_ID",
					"YOUR_CMCC_APP_KEY", 2, mViewHolder.etPhone.getText()
							.toString().trim(), mViewHolder.etPwd.getText()
							.toString().trim(), new TokenListener() {
						@Override
						public void onGetTokenComplete(JSONObject obj) {

							Message mHttpMessage = new Message();
							mHttpMessage.what = CmccHandler.MSG_GET_TOKEN_BY_PWD_CALL_BACK;
							mHttpMessage.obj = obj;
							mCmccHandler.sendMessage(mHttpMessage);
						}
					});
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// 移动SSO
		mAuthnHelper = new AuthnHelper(getActivity());
		// Built with the default constructor, so it binds to the looper of the thread running
		// onCreateView.
		mCmccHandler = new CmccHandler(this);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.etPhone.addTextChangedListener(new InputWatcher(this,
				mViewHolder.etPhone));
		mViewHolder.etPwd.addTextChangedListener(new InputWatcher(this,
				mViewHolder.etPwd));
		mViewHolder.ivDeletePhone.setOnClickListener(this);
		mViewHolder.ivPwdEye.setOnClickListener(this);
		mViewHolder.btnOk.setOnClickListener(this);
		mViewHolder.tvRegister.setOnClickListener(this);
		mViewHolder.tvForgetPwd.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new PwdViewHolder(this);
		mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.ivDeletePhone)) {
			// Clearing the text fires InputWatcher, which hides the delete icon and clears
			// isPhoneOk.
			mViewHolder.etPhone.setText("");
		} else if (v.equals(mViewHolder.ivPwdEye)) {
			// The password field switches between plain and masked display, and the eye icon
			// changes to match.
			if (!isPwdVisible) {
				mViewHolder.etPwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				mViewHolder.ivPwdEye
						.setImageResource(R.drawable.icon_eye_open);
			} else {
				mViewHolder.etPwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				mViewHolder.ivPwdEye
						.setImageResource(R.drawable.icon_eye_close);
			}
			isPwdVisible = !isPwdVisible;
			// Keeps the cursor at the end of the password after the display changes.
			mViewHolder.etPwd.setSelection(mViewHolder.etPwd.getText().length());
		} else if (v.equals(mViewHolder.btnOk)) {
			// If put fails, the error is only printed and the request is still sent.
			JSONObject object = new JSONObject();
			try {
				object.put("mobile", mViewHolder.etPhone.getText().toString()
						.trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doRequest(HbxUrls.isScChinaMobileUrl, object,
					REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE);
		} else if (v.equals(mViewHolder.tvRegister)) {
			startActivity(new Intent(getActivity(), RegisterActivity.class));
		} else if (v.equals(mViewHolder.tvForgetPwd)) {
			startActivity(new Intent(getActivity(), ResetPwdActivity.class));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is cached, so a later call reuses the same widgets and does not repeat setup.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_login_pwd, container,
					false);
			initViews();
			initData();
			initEvents();
		}

		// A view can have only one parent, so it is detached from its old container before being
		// returned again.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static phone is cleared once filled in, so it is applied only on the next resume.
		// mViewHolder is null until onCreateView has run.
		if (!TextUtils.isEmpty(registerSndBackPhone) && mViewHolder != null) {
			mViewHolder.etPhone.setText(registerSndBackPhone);
			mViewHolder.etPhone.setSelection(registerSndBackPhone.length());
			registerSndBackPhone = "";
		}
	}
	

}
