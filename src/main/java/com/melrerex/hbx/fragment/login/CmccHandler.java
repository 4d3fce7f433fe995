/*
 * Receives the mobile SSO token result and, on the thread it was created on, parses it as JSON
 * and, for either accepted result code, passes the token and the typed phone number to the
 * activity's CMCC login, opening the main screen on success. The fragment is held only weakly, so
 * a message that arrives after the fragment is collected is dropped. The loading dialog stored on
 * the fragment is dismissed after each message whose payload parses.
 */
package com.melrerex.hbx.fragment.login;

import android.os.Handler;
import android.os.Message;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.BaseActivity.ILoginResult;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.util.DialogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class CmccHandler extends Handler {

	WeakReference<PwdFragment> mPwdFragment;

	public CmccHandler(PwdFragment fragment) {
		mPwdFragment = new WeakReference<PwdFragment>(fragment);
	}

	public static final int MSG_GET_TOKEN_BY_PWD_CALL_BACK = 1;

	/**
	 * Login starts only when resultCode is 102000 or 103000, but any resultString is shown in a
	 * dialog whatever the code. JSON or cast exceptions are only printed.
	 */
	private void tokenCallBack(JSONObject json) {
		try {
			if (json.has("resultCode")
					&& (json.getInt("resultCode") == 102000 || json
							.getInt("resultCode") == 103000)) {
				((BaseActivity) mPwdFragment.get().getActivity())
						.doCmccLogin(json.getString("token"), mPwdFragment
								.get().mViewHolder.etPhone.getText()
								.toString(), new ILoginResult() {

							@Override
							public void loginSuccess() {
								((LoginActivity) mPwdFragment.get()
										.getActivity()).goMain();
							}

							@Override
							public void loginFail() {

							}
						});

			}
			if (json.has("resultString")) {
				DialogUtils.showYesDialog(mPwdFragment.get().getActivity(),
						"", json.getString("resultString"), "", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (mPwdFragment.get() == null) {
			return;
		}
		JSONObject json = null;
		try {
			// msg.obj is converted to text and parsed again, so a JSONObject and JSON text both
			// work. A parse failure leaves json null, which skips both the callback and the dialog
			// dismissal.
			json = new JSONObject(msg.obj.toString());

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if (json != null) {
			switch (msg.what) {
			case MSG_GET_TOKEN_BY_PWD_CALL_BACK:
				tokenCallBack(json);
				break;
			}
			// This runs after the switch for every message kind, not only
			// MSG_GET_TOKEN_BY_PWD_CALL_BACK.
			if (mPwdFragment.get().mCmccDialog != null) {
				mPwdFragment.get().mCmccDialog.dismiss();
			}
		}
	}
}
