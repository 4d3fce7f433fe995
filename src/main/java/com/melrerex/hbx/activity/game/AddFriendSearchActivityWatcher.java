/*
 * Runs a server lookup each time the search input holds exactly 11 characters, and hides the
 * result views at any other length. A successful reply stores status and fidMobile on the
 * activity. A switch on the status then sets which result views show, the number displayed, and
 * the button's label and enabled state. Each request shows a loading dialog from onStart that the
 * reply or failure dismisses.
 */
package com.melrerex.hbx.activity.game;

import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.ixmelio.iwant.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendSearchActivityWatcher implements TextWatcher {
	final AddFriendSearchActivity activity;

	AddFriendSearchActivityWatcher(AddFriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, int start, int before, int count) {
		// This runs on every edit, so typing the 11th digit sends one request and replacing a
		// digit while the length stays 11 sends another; only the length is checked.
		if (s.length() != 11) {
			activity.mViewHolder.pllInvite.setVisibility(View.GONE);
			activity.mViewHolder.tvNotMobile.setVisibility(View.GONE);
		} else {
			// The body has the same shape as the add requests: the user's own mobile, plus the
			// candidate number as fidMobile.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
				jsonObject.put("fidMobile", s.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, jsonObject.toString(), "findFriend", new ResponseListener() {
				AlertDialog dialog;

				@Override
				public void onStart() {
					dialog = DialogFactory.showLoadingDialogWithAnimation(activity, false);
				}

				@Override
				public void onResponse(String response, String responseCode, String responseMsg) {
					dialog.dismiss();
					if ("00000000".equals(responseCode)) {
						JSONObject jsonObject = null;
						try {
							// The response body is parsed here; if parsing fails, the reply is
							// dropped and the views are left unchanged.
							jsonObject = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonObject != null) {
							try {
								// friendPhone comes from the reply, not from the typed text, and
								// is what the invite button later sends. If fidMobile is missing,
								// friendState is already updated but the views stay unchanged.
								activity.friendState = jsonObject.getInt("status");
								activity.friendPhone = jsonObject.getString("fidMobile");
								// 状态值与 AddFriendSearchActivity 中的 NOT_ADD、ADDED、NOT_REGISTER、NOT_SC_MOBILE 对应
								switch (activity.friendState) {
									case 1:
										activity.mViewHolder.pllInvite.setVisibility(View.VISIBLE);
										activity.mViewHolder.tvNotMobile.setVisibility(View.GONE);
										activity.mViewHolder.tvPhone.setText(activity.friendPhone);
										activity.mViewHolder.tvNotRegister.setVisibility(View.GONE);
										activity.mViewHolder.btnInvite.setText("添加好友");
										activity.mViewHolder.btnInvite.setEnabled(true);
										break;
									case 2:
										activity.mViewHolder.pllInvite.setVisibility(View.VISIBLE);
										activity.mViewHolder.tvNotMobile.setVisibility(View.GONE);
										activity.mViewHolder.tvPhone.setText(activity.friendPhone);
										activity.mViewHolder.tvNotRegister.setVisibility(View.GONE);
										activity.mViewHolder.btnInvite.setText("已添加");
										activity.mViewHolder.btnInvite.setEnabled(false);
										break;
									case 3:
										activity.mViewHolder.pllInvite.setVisibility(View.VISIBLE);
										activity.mViewHolder.tvNotMobile.setVisibility(View.GONE);
										activity.mViewHolder.tvPhone.setText(activity.friendPhone);
										activity.mViewHolder.tvNotRegister.setVisibility(View.VISIBLE);
										activity.mViewHolder.btnInvite.setText("邀请好友");
										activity.mViewHolder.btnInvite.setEnabled(true);
										break;
									// Status 4 only toggles the two containers, leaving tvPhone
									// and the button as the previous lookup set them; any other
									// status changes nothing.
									case 4:
										activity.mViewHolder.pllInvite.setVisibility(View.GONE);
										activity.mViewHolder.tvNotMobile.setVisibility(View.VISIBLE);
										break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						// An empty server message falls back to the generic server-error text.
						if (TextUtils.isEmpty(responseMsg)) {
							DialogFactory.showErrorDialog(activity, activity.getString(R.string.server_err), true);
						} else {
							DialogFactory.showErrorDialog(activity, responseMsg, true);
						}
					}
				}

				@Override
				public void onFailure(IOException e) {
					dialog.dismiss();
					DialogFactory.showErrorDialog(activity, activity.getResources().getString(R.string.network_err), true);
				}
			});
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
