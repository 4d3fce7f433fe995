/*
 * Shows the signed-in user's friend footprints in one pull-to-refresh list with two tabs, HP
 * (request type 1) and Like (request type 2). Each tab keeps its own page counter, record list and
 * adapter. requestHpList and requestLikeList post a "footPrint" call for the current page, append
 * the returned recordList and advance the counter. The radio group picks which tab is loaded and
 * swaps the list's refresh listener, so pull-down restarts that tab at page 1 and pull-up fetches
 * its next page. onCreate needs views first, then data, then events.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.melrerex.hbx.adapter.FootprintAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.Footprint;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendFootprintActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Built in initViews; every callback below reads views through it, so it must exist before any
	 * request completes or any listener fires.
	 */
	FriendFootprintHolder holder;
	/** HP 列表--页数 */
	int pageIndexHp = 1;
	/** Like 列表--页数 */
	int pageIndexLike = 1;
	/** 条目数 */
	private final int PAGE_SIZE = 10;

	/**
	 * Created lazily on the first successful response for its tab and attached to the list then;
	 * later responses only notify it. Setting it to null makes the next response attach a new
	 * adapter, which is how a tab switch puts that tab's data back on the shared list.
	 */
	FootprintAdapter hpAdapter;
	FootprintAdapter likeAdapter;

	/**
	 * Backing lists shared with the adapters; they are cleared and appended in place, so an
	 * existing adapter shows the change after notifyDataSetChanged.
	 */
	List<Footprint> fpHpList = new ArrayList<Footprint>();
	List<Footprint> fpLikeList = new ArrayList<Footprint>();

	/** HP--列表请求 */
	final void requestHpList() {
		// The body holds the logged-in user's phone number, type 1 for HP and the paging pair. A
		// JSONException here is only printed, and the request is still sent with whatever fields
		// were put.
		JSONObject body = new JSONObject();
		try {
			body.put("mobile", AppApplication.getInstance().getLoginUser()
					.getHbx().getMobile());
			body.put("type", 1);
			body.put("page", pageIndexHp);
			body.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, body.toString(),
				"footPrint", new ResponseListener() {
					// Held so that onFailure and onResponse can dismiss the loading dialog opened
					// in onStart.
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(
								FriendFootprintActivity.this, false);
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						// Ends the pull-to-refresh spinner on both failure and response so the
						// list can be pulled again.
						holder.list.onRefreshComplete();
						DialogFactory.showErrorDialog(FriendFootprintActivity.this, getResources().getString(R.string.network_err),true);
					}

					@Override
					public void onResponse(String result, String code,
							String message) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
						// Only the code "00000000" is handled as success. Any other code shows the
						// server message and leaves the page counter unchanged, so the same page
						// is requested again.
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
									List<Footprint> list = (List<Footprint>) GsonUtils.fromJson(
											jr.getJSONArray("recordList")
													.toString(),
											new TypeToken<List<Footprint>>() {
											}.getType());
									// Appends rather than replaces, so pages accumulate: with
									// PAGE_SIZE 10, after pages 1 and 2 the list holds up to 20
									// records.
									fpHpList.addAll(list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (hpAdapter == null) {
								hpAdapter = new FootprintAdapter(
										FriendFootprintActivity.this, fpHpList);
								holder.list.setAdapter(hpAdapter);
							} else {
								hpAdapter.notifyDataSetChanged();
							}
							pageIndexHp++;
						} else {
							DialogFactory.showErrorDialog(FriendFootprintActivity.this,
									message, true);
						}
					}
				});
	}

	/** Like--列表请求 */
	final void requestLikeList() {
		JSONObject body = new JSONObject();
		try {
			body.put("mobile", AppApplication.getInstance()
					.getGameLoginBaseData().getMobile());
			// Type 2 selects Like records; the phone number here comes from the game login data
			// rather than from the login user.
			body.put("type", 2);
			body.put("page", pageIndexLike);
			body.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, body.toString(),
				"footPrint", new ResponseListener() {
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(
								FriendFootprintActivity.this, false);
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
						DialogFactory.showErrorDialog(FriendFootprintActivity.this, getResources().getString(R.string.network_err),true);
					}

					@Override
					public void onResponse(String result, String code,
							String message) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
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
									List<Footprint> list = (List<Footprint>) GsonUtils.fromJson(
											jr.getJSONArray("recordList")
													.toString(),
											new TypeToken<List<Footprint>>() {
											}.getType());
									fpLikeList.addAll(list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (likeAdapter == null) {
								likeAdapter = new FootprintAdapter(
										FriendFootprintActivity.this, fpLikeList);
								holder.list.setAdapter(likeAdapter);
							} else {
								likeAdapter.notifyDataSetChanged();
							}
							pageIndexLike++;
						} else {
							DialogFactory.showErrorDialog(FriendFootprintActivity.this,
									message, true);
						}
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		requestHpList();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.coinLike.setOnCheckedChangeListener(this);
		// Default listener for the HP tab, which is the one loaded in initData; onCheckedChanged
		// replaces it whenever the tab changes.
		holder.list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndexHp = 1;
				// Clearing before the request and notifying an existing adapter empties the
				// visible list at once, so the reloaded page 1 is not appended after stale rows.
				fpHpList.clear();
				if (hpAdapter != null) {
					hpAdapter.notifyDataSetChanged();
				}
				requestHpList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestHpList();
			}
		});
		holder.goTop.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new FriendFootprintHolder(this);
		mBaseViewHolder.tvCenter.setText("好友足迹");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs resets that tab's page, list and adapter, so the tab always starts again
		// from page 1 with a fresh adapter. It then rebinds the pull gestures to that tab's
		// request method.
		if (checkedId == R.id.hp) {
			pageIndexHp = 1;
			hpAdapter = null;
			fpHpList.clear();
			requestHpList();
			holder.list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					pageIndexHp = 1;
					fpHpList.clear();
					if (hpAdapter != null) {
						hpAdapter.notifyDataSetChanged();
					}
					requestHpList();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					requestHpList();
				}
			});
		} else {
			// Any checked id other than hp is treated as the Like tab.
			pageIndexLike = 1;
			likeAdapter = null;
			fpLikeList.clear();
			requestLikeList();
			holder.list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					pageIndexLike = 1;
					fpLikeList.clear();
					if (likeAdapter != null) {
						likeAdapter.notifyDataSetChanged();
					}
					requestLikeList();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					requestLikeList();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(holder.goTop)) {
			// Scrolls the inner ListView back to its first row.
			holder.list.getRefreshableView().setSelection(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure from addLayout is only printed, and the init steps below still run.
		try {
			addLayout(R.layout.activity_friend_footprint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: initViews builds the holder, initData starts the first HP request that
		// uses it, and initEvents attaches listeners to its views.
		initViews();
		initData();
		initEvents();
	}
}
