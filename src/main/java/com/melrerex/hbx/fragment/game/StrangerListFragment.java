/*
 * Shows a paged list of people of the stranger type fetched from the server, with pull-down to
 * reload from page one and pull-up to append the next page. requestData sends the login user's
 * mobile, type, page and page size; each successful reply is appended to entityList, the adapter
 * is created on the first success and only notified after that, and pageIndex moves forward. The
 * adapter gets a StrangerHandler through which it asks for a row to be removed by index.
 * onCreateView inflates once and then calls initViews, initData and initEvents in that order,
 * because the Holder reads views from the inflated layout and the later steps use the Holder.
 */
package com.melrerex.hbx.fragment.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrerex.hbx.adapter.StrangerAdapter;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.FriendStranger;
import com.melrerex.hbx.entity.game.FriendStranger.Person;
import com.melrerex.hbx.fragment.BaseFragment;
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

public class StrangerListFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * One-based page number sent as "page"; it only advances after a successful reply, so after a
	 * failure the next pull-up asks for the same page again.
	 */
	int pageIndex = 1;
	/**
	 * With pageIndex 3 this asks for the third batch of ten people.
	 */
	private final int PAGE_SIZE = 10;
	/** 列表的类型：陌生人，好友列表为好友 */
	int type = FriendStranger.STRANGER;
	public static final int MSG_UPDATE_UI = 1;
	Holder holder;
	/**
	 * Shared with the adapter: each page appends to it, pull-down clears it and StrangerHandler
	 * removes single rows.
	 */
	List<Person> entityList = new ArrayList<Person>();
	StrangerAdapter adapter;
	/**
	 * 保存整个fragment的对象
	 */
	View view = null;

	/**
	 * MSG_UPDATE_UI with arg1 as a row index removes that person, refreshes the list and scrolls
	 * to the same position; arg1 must be a valid index or remove throws IndexOutOfBoundsException.
	 */
	public static class StrangerHandler extends Handler {
		final StrangerListFragment fragment;

		public StrangerHandler(StrangerListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index = msg.arg1;
			switch (msg.what) {
			case MSG_UPDATE_UI:
				fragment.entityList.remove(index);
				fragment.adapter.notifyDataSetChanged();
				// After removing index 4, selecting 4 shows the row that moved up from 5.
				fragment.holder.list.getRefreshableView()
						.setSelection(index);
				break;
			}
		}
	}

	final void requestData() {
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", AppApplication.getInstance().getLoginUser()
					.getHbx().getMobile());
			params.put("type", type);
			params.put("page", pageIndex);
			params.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().request(GameUrls.gameBaseDataUrl, params.toString(),
				"friends", new ResponseListener() {
					// Created in onStart and dismissed in both onResponse and onFailure, so those
					// callbacks expect onStart to have run first.
					AlertDialog dialog = null;

					@Override
					public void onResponse(String body, String state, String msg) {
						dialog.dismiss();
						// Stops the pull-to-refresh indicator whatever the outcome.
						holder.list.onRefreshComplete();
						// Only the state "00000000" counts as success; any other state shows the
						// server's msg.
						if ("00000000".equals(state)) {
							FriendStranger entity = (FriendStranger) GsonUtils
									.fromJson(body, FriendStranger.class);
							// Appends, so pages accumulate; a pull-down clears the list before
							// asking for page one.
							entityList.addAll(entity.getList());
							if (adapter == null) {
								adapter = new StrangerAdapter(getActivity(),
										entityList, new StrangerHandler(
												StrangerListFragment.this));
								holder.list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// Advance only after success.
							pageIndex++;
						} else {
							DialogFactory.showErrorDialog(getActivity(), msg,
									true);
						}
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
						DialogFactory.showErrorDialog(getActivity(),
								getResources().getString(R.string.network_err),
								true);
					}

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(
								getActivity(), false);
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();

		requestData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		holder.goTop.setOnClickListener(this);
		holder.list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						// 下拉刷新
						pageIndex = 1;
						entityList.clear();
						if (adapter != null) {
							// Notify right after clearing so the screen empties at once instead of
							// showing rows the list no longer holds.
							adapter.notifyDataSetChanged();
						}
						requestData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// 上拉加载更多
						requestData();
					}
				});
	}

	@Override
	protected void initViews() {
		super.initViews();

		holder = new Holder(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(holder.goTop)) {
			holder.list.getRefreshableView().setSelection(0);
		}
	}

	/**
	 * 填充页面内容
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and set up only once; later calls return the cached view, so the loaded rows and
		// pageIndex carry over.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_stranger_list, container,
					false);
			initViews();
			initData();
			initEvents();
		}

		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		// A cached view may still be attached to an older container, and adding it again would
		// fail with a view-already-has-a-parent error.
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Looks up views from fragment.view, so it can only be built after inflation.
	 */
	static class Holder {
		final StrangerListFragment fragment;
		PullToRefreshListView list;
		ImageView goTop;

		Holder(StrangerListFragment fragment) {
			this.fragment = fragment;
			list = ((PullToRefreshListView) fragment.view
					.findViewById(R.id.list));
			goTop = ((ImageView) fragment.view.findViewById(R.id.goTop));
		}
	}

}
