/*
 * Shows the user's existing second numbers in a list sized to fit every row. The root view is
 * inflated once and cached, then views, events and data are initialised in that order, since the
 * holder needs the inflated root and the data step needs the holder's list. Entries come from the
 * hosting SecondNumActivity, which must be the activity. After the adapter changes a number it
 * calls requestAgain, which asks that activity to reload user info.
 */
package com.melrerex.hbx.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.entity.SecondNum;
import com.melrerex.hbx.fragment.BaseFragment;
import com.ixmelio.iwant.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Have2ndNumFragment extends BaseFragment {
	View mView = null;
	private List<SecondNum> mEntities;
	private Have2ndNumViewHolder mViewHolder = null;
	private SecondNumAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and initialises; later calls reuse the cached view and its
		// adapter.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_have_2nd_num, container,
					false);

			initViews();
			initEvents();
			initData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new Have2ndNumViewHolder(this);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void initData() {
		super.initData();
		mEntities = ((SecondNumActivity) getActivity()).getM2ndEntities();
		// 删掉第一个元素
		mEntities.remove(0);

		if (mAdapter == null) {
			mAdapter = new SecondNumAdapter(this, getActivity(), mEntities);
			mViewHolder.list.setAdapter(mAdapter);
		} else {
			mAdapter.update(mEntities);
		}
		// Each row is taken as a fifth of the screen width plus one divider. With width 1080,
		// divider 2 and three numbers, the list gets (216 + 2) × 3 = 654 pixels.
		ViewGroup.LayoutParams lp = mViewHolder.list.getLayoutParams();
		lp.height = (int) ((BaseActivity.screenWidth * 0.2 + mViewHolder.list
				.getDividerHeight()) * mAdapter.getCount());
		mViewHolder.list.setLayoutParams(lp);
	}

	public void setClickDelete(boolean isCanDelete) {
		mAdapter.setDeleteMode(isCanDelete);
		// Setting the adapter again makes the list rebuild its rows, so the delete icons appear or
		// vanish for the new mode.
		mViewHolder.list.setAdapter(mAdapter);
	}

	/**
	 * Builds a userInfo request from the logged-in user's mobile number and hands it to the
	 * hosting activity's doRequest.
	 */
	final void requestAgain() {
		JSONObject requestData = new JSONObject();

		try {
			requestData.put("type", "userInfo");
			requestData.put("mobile",
					AppApplication.getInstance().getLoginUser().getHbx()
							.getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		((SecondNumActivity) getActivity()).doRequest(HbxUrls.subPhoneUrl,
				requestData, "userInfo");
	}
}
