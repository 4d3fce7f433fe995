/*
 * Logs a user in with a phone number and an SMS code in two steps. Tapping tbGetCode first sends
 * the phone to a server check, and only if that returns success does handleResponseData ask
 * AuthnHelper to send an SMS code; tapping btnOk asks AuthnHelper for a token using the phone and
 * code. Both AuthnHelper callbacks are posted to CmccHandler as what 1 or 2, which starts the
 * countdown or passes the token to the activity's doCmccLogin, shows any resultString and
 * dismisses mCmccDialog. Two TWatch instances keep the buttons in step with the input: get-code
 * needs exactly 11 characters, and OK needs that plus a 6-character code.
 */
package com.melrerex.hbx.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.fragment.BaseFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.common.libs.view.TimerButton;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录（中国移动）
 * 
 */
public class CodeFragment extends BaseFragment implements View.OnClickListener {
	ViewHolder mViewHolder;

	/**
	 * Shared by both TWatch instances; each watcher sets only its own field's flag, then checkOk
	 * reads both.
	 */
	boolean isPhoneOk = false;
	boolean isCodeOk = false;

	/**
	 * Passed through doRequest as the type, so handleResponseData knows which request a reply
	 * belongs to.
	 */
	private final String REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE = "checkIsScMobile";

	// 获取短信验证码平台请求码
	private AuthnHelper mAuthnHelper;

	/**
	 * Loading dialog for AuthnHelper calls, separate from the one doRequest shows; it is created
	 * only when null so repeated taps do not stack dialogs, and CmccHandler dismisses it and sets
	 * it back to null.
	 */
	AlertDialog mCmccDialog;
	CmccHandler mCmccHandler;

	/**
	 * One instance per EditText; mView says which field this watcher belongs to.
	 */
	static class TWatch implements TextWatcher {
		final CodeFragment fragment;
		private View mView;

		public TWatch(CodeFragment fragment, View mView) {
			this.fragment = fragment;
			this.mView = mView;
		}

		private void checkOk() {
			if (fragment.isPhoneOk && fragment.isCodeOk) {
				fragment.mViewHolder.btnOk.setEnabled(true);
			} else {
				fragment.mViewHolder.btnOk.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mView.equals(fragment.mViewHolder.etPhone)) {
				if (s.length() > 0) {
					fragment.mViewHolder.ivDeletePhone.setVisibility(View.VISIBLE);
				} else {
					fragment.mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
				}

				// Exactly 11 characters: 10 or 12 disables get-code and clears isPhoneOk, which in
				// turn disables btnOk.
				if (s.length() == 11) {
					fragment.isPhoneOk = true;
					fragment.mViewHolder.tbGetCode.setEnabled(true);
				} else {
					fragment.isPhoneOk = false;
					fragment.mViewHolder.tbGetCode.setEnabled(false);
				}
			} else if (mView.equals(fragment.mViewHolder.etCode)) {
				if (s.length() == 6) {
					fragment.isCodeOk = true;
				} else {
					fragment.isCodeOk = false;
				}
			}

			// Runs after a change in either field, so btnOk always reflects both flags.
			checkOk();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	static class ViewHolder {
		final CodeFragment fragment;
		EditText etPhone;
		EditText etCode;
		ImageView ivDeletePhone;
		TimerButton tbGetCode;
		ImageView ivPwdEye;
		Button btnOk;
		TextView tvServer;

		ViewHolder(CodeFragment fragment) {
			this.fragment = fragment;

			etPhone = (EditText) fragment.view.findViewById(R.id.etPhone);
			etCode = (EditText) fragment.view.findViewById(R.id.etCode);
			ivDeletePhone = (ImageView) fragment.view.findViewById(R.id.ivDeletePhone);
			tbGetCode = (TimerButton) fragment.view.findViewById(R.id.tbGetCode);
			ivPwdEye = (ImageView) fragment.view.findViewById(R.id.ivPwdEye);
			btnOk = (Button) fragment.view.findViewById(R.id.btnOk);
			tvServer = (TextView) fragment.view.findViewById(R.id.tvServer);
		}

	}

	@Override
	protected void initData() {
		super.initData();

		// 获取短信验证码平台请求码
		mAuthnHelper = new AuthnHelper(getActivity());
		mCmccHandler = new CmccHandler(this);
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		mViewHolder.etPhone.addTextChangedListener(new TWatch(this, mViewHolder.etPhone));
		mViewHolder.etCode.addTextChangedListener(new TWatch(this, mViewHolder.etCode));
		mViewHolder.ivDeletePhone.setOnClickListener(this);
		mViewHolder.ivPwdEye.setOnClickListener(this);
		mViewHolder.btnOk.setOnClickListener(this);
		mViewHolder.tbGetCode.setOnClickListener(this);
		mViewHolder.tvServer.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();

		mViewHolder = new ViewHolder(this);

		// Hidden until the phone field has text.
		mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
	}

	/**
	 * Posts params as JSON, shows a loading dialog on start, sends a success body to
	 * handleResponseData by type, and otherwise shows msg, or server_err when msg is empty; a
	 * network failure shows network_err.
	 */
	private void doRequest(String url, JSONObject params, final String type) {
		ApiClient.getInstance().post(url, params.toString(), new ResponseListener() {
			AlertDialog dialog = null;

			@Override
			public void onResponse(String body, String state, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if ("00000000".equals(state)) {
					handleResponseData(type, body);
				} else {
					if (TextUtils.isEmpty(msg)) {
						DialogUtils.showYesDialog(getActivity(), "", getString(R.string.server_err), "", null);
					} else {
						DialogUtils.showYesDialog(getActivity(), "", msg, "", null);
					}
				}
			}

			@Override
			public void onFailure(IOException e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				DialogUtils.showYesDialog(getActivity(), "", getString(R.string.network_err), "", null);
			}

			@Override
			public void onStart() {
				// Guards against a second onStart opening another dialog.
				if (dialog == null) {
					dialog = DialogUtils.showLoadingDialog(getActivity(), false);
				}
			}
		});
	}

	final void handleResponseData(String type, String body) {
		// Only the number-check reply is handled; other types do nothing.
		if (type.equals(REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE)) {
			// 号段检查通过后获取短信验证码
			if (mCmccDialog == null) {
				mCmccDialog = DialogUtils.showLoadingDialog(getActivity(), false);
			}
			// The result is posted to mCmccHandler, which was created in initData and so handles
			// it on that thread's looper, where the UI work is done.
			mAuthnHelper.getSmsCode("YOUR_APP_ID", "YOUR_APP_KEY", mViewHolder.etPhone.getText().toString().trim(), "3", new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject object) {
					Message msg = new Message();
					// 1 matches CmccHandler.MSG_GET_SMS_CODE_CALL_BACK.
					msg.what = 1;
					msg.obj = object;
					mCmccHandler.sendMessage(msg);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.ivDeletePhone)) {
			// Clearing the text triggers TWatch, which hides this icon and disables both buttons.
			mViewHolder.etPhone.setText("");
		} else if (v.equals(mViewHolder.tbGetCode)) {
			JSONObject params = new JSONObject();
			try {
				params.put("mobile", mViewHolder.etPhone.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doRequest(HbxUrls.isScChinaMobileUrl, params, REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE);
		} else if (v.equals(mViewHolder.btnOk)) {
			// 短信验证码认证
			if (mCmccDialog == null) {
				mCmccDialog = DialogUtils.showLoadingDialog(getActivity(), false);
			}
			mAuthnHelper.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 3, mViewHolder.etPhone.getText()
					.toString().trim(), mViewHolder.etCode.getText().toString().trim(), new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject result) {
					Message msg = new Message();
					// 2 matches CmccHandler.MSG_GET_TOKEN_BY_SMS_CODE_CALL_BACK.
					msg.what = 2;
					msg.obj = result;
					mCmccHandler.sendMessage(msg);
				}
			});
		} else if (v.equals(mViewHolder.tvServer)) {
			// 服务协议
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", HbxUrls.hbxBaseUrl + "/page/service.html");
			intent.putExtra("title", "示例用户服务协议");
			startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same one-time inflation and parent detaching as elsewhere, so the typed input and timer
		// state carry over.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_login_code, container, false);
			initViews();
			initData();
			initEvents();
		}

		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; handleMessage drops a
	 * message once the fragment has been collected.
	 */
	static class CmccHandler extends Handler {
		public static final int MSG_GET_SMS_CODE_CALL_BACK = 1;
		public static final int MSG_GET_TOKEN_BY_SMS_CODE_CALL_BACK = 2;
		WeakReference<CodeFragment> mCodeFragment;

		public CmccHandler(CodeFragment fragment) {
			super();
			mCodeFragment = new WeakReference<CodeFragment>(fragment);
		}

		private void smsCodeCallBack(JSONObject obj) {
			try {
				// A resultCode of 102000 or 103000 counts as success: a 60-second countdown starts
				// on tbGetCode and focus moves to the code field.
				if (obj.has("resultCode")
						&& (obj.getInt("resultCode") == 102000 || obj.getInt("resultCode") == 103000)) {
					// 获取验证码开始倒计时
					mCodeFragment.get().mViewHolder.tbGetCode.setNormalText("获取验证码").setTickingText(60, "s后重新获取").startTick();
					// 设置焦点到验证码
					mCodeFragment.get().mViewHolder.etCode.requestFocus();
				}
				// Shown whenever present, on success or failure alike.
				if (obj.has("resultString")) {
					DialogUtils.showYesDialog(mCodeFragment.get().getActivity(), "", obj.getString("resultString"), "",
							null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void tokenCallBack(JSONObject obj) {
			try {
				if (obj.has("resultCode")
						&& (obj.getInt("resultCode") == 102000 || obj.getInt("resultCode") == 103000)) {
					// 认证成功，用获取到的token调用登录接口
					((BaseActivity) mCodeFragment.get().getActivity()).doCmccLogin(obj.getString("token"),
							mCodeFragment.get().mViewHolder.etPhone.getText().toString(), new BaseActivity.ILoginResult() {

						@Override
						public void loginSuccess() {
							((LoginActivity) mCodeFragment.get().getActivity()).goMain();
						}

						@Override
						public void loginFail() {

						}
					});
				}
				if (obj.has("resultString")) {
					DialogUtils.showYesDialog(mCodeFragment.get().getActivity(), "", obj.getString("resultString"), "",
							null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (mCodeFragment.get() == null) {
				return;
			}
			JSONObject obj = null;
			try {
				// msg.obj is reparsed from its string form; if parsing fails obj stays null and
				// the message is dropped.
				obj = new JSONObject(msg.obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (obj == null) {
				return;
			}
			switch (msg.what) {
			case MSG_GET_SMS_CODE_CALL_BACK:
				smsCodeCallBack(obj);
				break;
			case MSG_GET_TOKEN_BY_SMS_CODE_CALL_BACK:
				tokenCallBack(obj);
				break;
			}

			// Dismissed after either callback and set to null so the next tap creates a fresh
			// dialog.
			if (mCodeFragment.get().mCmccDialog != null) {
				mCodeFragment.get().mCmccDialog.dismiss();
				mCodeFragment.get().mCmccDialog = null;
			}
		}
	}

}
