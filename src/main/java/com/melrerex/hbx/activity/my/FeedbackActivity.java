/*
 * Lets the logged-in user send a free-text opinion to the server. Tapping the ok view checks that
 * the trimmed input is not empty. requestData then posts the mobile number and text while a modal
 * loading dialog is shown. On success the input is cleared; otherwise the server message or a
 * network error toast is shown.
 */
package com.melrerex.hbx.activity.my;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	FeedbackViewHolder mViewHolder = null;

	/**
	 * Sends the trimmed text, so leading and trailing spaces never reach the server. The server's
	 * success code "00000000" is the only case that clears the field.
	 */
	private void requestData() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			jObject.put("advise", mViewHolder.msg.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(HbxUrls.commentUrl, jObject
				.toString(), new ResponseListener() {

			AlertDialog dialog;
			
			@Override
			public void onStart() {
				dialog = DialogUtils.showLoadingDialog(
						FeedbackActivity.this, false);
			}

			@Override
			public void onFailure(IOException e) {
				// Dismissing here depends on onStart having run first to create the dialog; the
				// same holds in onResponse.
				dialog.dismiss();
				shortToast(getResources().getString(R.string.network_err));
			}

			@Override
			public void onResponse(String json, String code, String msg) {
				dialog.dismiss();
				if ("00000000".equals(code)) {
					shortToast("感谢您的宝贵意见！");
					mViewHolder.msg.setText("");
				} else {
					shortToast(msg);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.ok.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new FeedbackViewHolder(this);
		mBaseViewHolder.tvCenter.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.ok)) {
			// Input made only of spaces trims to empty and is rejected here, with no request sent.
			if(TextUtils.isEmpty(mViewHolder.msg.getText().toString().trim())){
				shortToast("请先输入您的意见！");
			}else{
				requestData();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_feedback);
		// initViews must come first because initEvents attaches the click listener to
		// mViewHolder.ok. initData adds nothing here, so its place after initEvents has no effect.
		initViews();
		initEvents();
		initData();
	}
}
