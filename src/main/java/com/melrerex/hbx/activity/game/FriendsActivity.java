/*
 * Shows, in a grid, friends whose HP can be picked up, plus an invite line with the traffic bonus
 * per invited friend. requestData posts "pickPhysicalFriends" for page 0 of size 10, stores the
 * invite download link and replaces the grid adapter with the returned friendList on each success.
 * Tapping a friend branches on its status: 1 tries to collect that friend's HP through
 * "collectFriendsHP", 2 opens an SMS invite carrying the stored link and then reloads, and 0 shows
 * a toast. The title bar's right text and two layout blocks open the footprint, friend list and
 * add-friend screens.
 */
package com.melrerex.hbx.activity.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.melrerex.hbx.adapter.PickFriendAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.PickFriend;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	FriendsHolder holder;
	PickFriendAdapter adapter;
	/**
	 * Download link from the most recent successful load; it is appended to the SMS invite text.
	 */
	String inviteUrl;
	@Override
	protected void initData() {
		super.initData();
		requestData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mBaseViewHolder.tvRight.setOnClickListener(this);
		holder.friendList.setOnClickListener(this);
		holder.addFriend.setOnClickListener(this);
		holder.refresh.setOnClickListener(this);
		holder.gv.setOnItemClickListener(this);
	}

	/** 页面数据请求*/
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void requestData() {
		JSONObject body = new JSONObject();
		try {
			body.put("mobile", AppApplication.getInstance().getLoginUser()
					.getHbx().getMobile());
			// Asks for page 0 with 10 items and is never paged further, so each reload fetches the
			// same page.
			body.put("page", 0);
			body.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, body.toString(),
				"pickPhysicalFriends", new ResponseListener() {
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(
								FriendsActivity.this, false);
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						DialogFactory.showErrorDialog(FriendsActivity.this, getResources().getString(R.string.network_err),true);
					}

					@Override
					public void onResponse(String result, String code,
							String message) {
						dialog.dismiss();
						if ("00000000".equals(code)) {
							dialog.dismiss();
							JSONObject jr = null;
							try {
								jr = new JSONObject(result);
							} catch (JSONException e) {
								jr = null;
								e.printStackTrace();
							}
							if (jr != null) {
								try {
									// 邀请url
									inviteUrl = jr.getString("appDownLoadUrl");

									// For example, an inviteFriendsGiveFlow of "50" gives the
									// label 送流量50M/人.
									String text = "送流量"
											+ jr.getString("inviteFriendsGiveFlow")
											+ "M/人";
									holder.invite.setText(text);
									List<PickFriend> list = (List<PickFriend>) GsonUtils.fromJson(
											jr.getJSONArray("friendList").toString(),
											new TypeToken<List<PickFriend>>() {
											}.getType());
									// A new adapter is created on every success, so a refresh
									// replaces the grid contents rather than appending to them.
									adapter = new PickFriendAdapter(
											FriendsActivity.this, list);
									holder.gv.setAdapter(adapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							DialogFactory.showErrorDialog(FriendsActivity.this,
									message, true);
						}
					}
				});
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new FriendsHolder(this);
		mBaseViewHolder.tvCenter.setText("好友");
		mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
		mBaseViewHolder.tvRight.setText("足迹");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBaseViewHolder.tvRight)) {// 足迹
			startActivity(new Intent(FriendsActivity.this,
					FriendFootprintActivity.class));
		} else if (v.equals(holder.friendList)) {// 好友列表
			startActivity(new Intent(FriendsActivity.this,
					FriendListActivity.class));
		} else if (v.equals(holder.addFriend)) {// 添加好友
			startActivity(new Intent(FriendsActivity.this,
					AddFriendActivity.class));
		} else if (v.equals(holder.refresh)) {// 刷新
			requestData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_friends);
		initViews();
		initData();
		initEvents();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, final View view, int position,
			long arg3) {
		// The item comes from the adapter currently on the grid, so position refers to the most
		// recently loaded list.
		final PickFriend f = (PickFriend) adapter.getItem(position);
		if (1 == f.getStatus()) {
			// 请求数据
			if (AppApplication.getInstance().getGameLoginBaseData()
					.getBodyPower() >= 3) {
				DialogFactory
						.showPositiveDialog(FriendsActivity.this,
								"体力值已满，使用后再来捡吧~", true);
			} else if (AppApplication.getInstance().getGameLoginBaseData()
					.getTodayGetHp() == 6) {
				DialogFactory.showNegativeDialog(FriendsActivity.this,
						"明天再来捡吧~", true);
			} else {
				JSONObject body = new JSONObject();
				try {
					body.put("mobile", AppApplication.getInstance()
							.getLoginUser().getHbx().getMobile());
					body.put("fidMobile", f.getMobile());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ApiClient.getInstance().post(GameUrls.gameBaseDataUrl,
						body.toString(), "collectFriendsHP",
						new ResponseListener() {
							AlertDialog dialog;

							@Override
							public void onStart() {
								dialog = DialogFactory
										.showLoadingDialogWithAnimation(
												FriendsActivity.this, false);
							}

							@Override
							public void onFailure(IOException e) {
								dialog.dismiss();
								DialogFactory
										.showErrorDialog(
												FriendsActivity.this,
												getResources()
														.getString(
																R.string.network_err),
												true);
							}

							@Override
							public void onResponse(String result, String code,
									String message) {
								dialog.dismiss();
								if ("00000000".equals(code)) {
									JSONObject jr = null;
									try {
										jr = new JSONObject(result);
									} catch (JSONException e) {
										jr = null;
										e.printStackTrace();
									}
									if (jr != null) {
										try {
											// 得到体力值
											AppApplication
													.getInstance()
													.getGameLoginBaseData()
													.setBodyPower(
															jr.getInt("selfHP"));
											// 今日领取好友体力值数量
											AppApplication
													.getInstance()
													.getGameLoginBaseData()
													.setTodayGetHp(
															jr.getInt("todayGetHP"));
											String text = "您获得好友"
													+ jr.getString("friendName")
													+ "的体力值";
											// The boolean argument is true when selfHP has reached
											// 3.
											DialogFactory.showPickPowerDialog(
													FriendsActivity.this, text,
													jr.getInt("selfHP") == 3,
													true);
											// 1. 更改该条目的状态
											adapter.showStatus(view, 0);
											// 2. 设置该条目的体力值
											adapter.setPowerText(view,
													jr.getInt("friendActiveHP"));
											// 3. 通知 GameActivity 更新
											Message msg = new Message();
											// what = 2 is the message code sent to GameActivity's
											// static handler; the message carries no other data.
											msg.what = 2;
											GameActivity.gameActivityHandler
													.sendMessage(msg);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								} else {
									DialogFactory.showErrorDialog(
											FriendsActivity.this, message, true);
								}
							}
						});
			}
		} else if (2 == f.getStatus()) {
			// 发送短信
			Uri smsToUri = Uri.parse("smsto:" + f.getMobile());
			// ACTION_SENDTO with an smsto URI opens an SMS app addressed to the friend's number,
			// with the invite text and link preset as sms_body.
			Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
			it.putExtra(
					"sms_body",
					"我正在使用悦途App，送您流量大礼包，赶紧来领取吧！（仅限示例通信手机号参与）\n"
							+ inviteUrl);
			startActivity(it);
			//请求数据
			requestData();
		} else if (f.getStatus() == 0) {
			// Statuses other than 0, 1 and 2 do nothing.
			shortToast("该好友暂时没有体力值可捡哦~");
		}
	}
}
