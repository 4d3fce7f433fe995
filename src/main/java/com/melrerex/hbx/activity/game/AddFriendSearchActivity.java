/*
 * Hosts the phone-number search screen. A watcher on the input looks up each 11-character number
 * and writes the result into this activity's package-visible fields and views. The invite button
 * then sends an addFriend request for friendPhone. On success it switches the button to a disabled
 * "already added" state, and cancel simply finishes the screen.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.ixmelio.iwant.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendSearchActivity extends BaseActivity implements View.OnClickListener {
	private static final int NOT_ADD = 1;
	private static final int ADDED = 2;
	private static final int NOT_REGISTER = 3;
	private static final int NOT_SC_MOBILE = 4;
	/**
	 * Package-visible so that AddFriendSearchActivityWatcher can change the views and set
	 * friendPhone and friendState after each lookup.
	 */
	AddFriendSearchActivityViewHolder mViewHolder;
	String friendPhone;
	int friendState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_add_friend_search);
		initViews();
		initData();
		initEvents();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new AddFriendSearchActivityViewHolder(this);
		mBaseViewHolder.tvCenter.setText("添加好友");
		// The result row and the not-a-mobile note start hidden until a lookup returns.
		mViewHolder.pllInvite.setVisibility(View.GONE);
		mViewHolder.tvNotMobile.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.cancel.setOnClickListener(this);
		mViewHolder.etPhone.addTextChangedListener(new AddFriendSearchActivityWatcher(this));
		mViewHolder.btnInvite.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.cancel)) {
			finish();
		} else if (v.equals(mViewHolder.btnInvite)) {
			// The button calls addFriend whether it reads "add" or "invite", using the last
			// looked-up friendPhone; friendPhone stays null until a lookup succeeds.
			addFriend();
		}
	}

	/**
	 * 搜索到好友后，点击添加进行的处理
	 */
	private void addFriend() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			jsonObject.put("fidMobile", this.friendPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, jsonObject.toString(), "addFriend", new
				ResponseListener() {
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(AddFriendSearchActivity.this, false);
					}

					@Override
					public void onResponse(String response, String responseCode, String responseMsg) {
						dialog.dismiss();
						if ("00000000".equals(responseCode)) {
							// Success hides the not-registered note and disables the button, the
							// same state a new lookup shows for status 2.
							mViewHolder.tvNotRegister.setVisibility(View.GONE);
							mViewHolder.btnInvite.setText("已添加");
							mViewHolder.btnInvite.setEnabled(false);
							shortToast("添加成功!");
						} else {
							if (TextUtils.isEmpty(responseMsg)) {
								DialogFactory.showErrorDialog(AddFriendSearchActivity.this, getString(R.string.server_err), true);
							} else {
								DialogFactory.showErrorDialog(AddFriendSearchActivity.this, responseMsg, true);
							}
						}
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						DialogFactory.showErrorDialog(AddFriendSearchActivity.this, getResources().getString(R
								.string.network_err), true);
					}
				});
	}
}
