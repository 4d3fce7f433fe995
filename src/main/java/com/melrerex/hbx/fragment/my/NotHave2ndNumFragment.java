/*
 * Shown when the user has no second number. Its ok button opens the application screen, and an OK
 * result from that screen triggers a user-info request through the hosting SecondNumActivity. The
 * root view is inflated once and cached. Views, events and data are then initialised in that order
 * because the click listener needs the holder built in initViews.
 */
package com.melrerex.hbx.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.my.second.ApplyFor2ndNumActivity;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.fragment.BaseFragment;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotHave2ndNumFragment extends BaseFragment implements
		View.OnClickListener {
	View mView = null;
	private NotHave2ndNumViewHolder mViewHolder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the cached view, so the listener is attached only once.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_not_have_2nd_num,
					container, false);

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
		mViewHolder = new NotHave2ndNumViewHolder(this);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.ok.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with RESULT_OK, whatever its request code, sends the user-info request built
		// from the logged-in user's mobile number.
		if (resultCode == Activity.RESULT_OK) {
			JSONObject requestData = new JSONObject();
			try {
				requestData.put("type", "userInfo");
				requestData.put("mobile",
						AppApplication.getInstance().getLoginUser().getHbx()
								.getMobile());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			((SecondNumActivity) getActivity()).doRequest(
					HbxUrls.subPhoneUrl, requestData, "userInfo");
		}
	}

	@Override
	public void onClick(View v) {
		// The application screen is started for result with request code 0, and its OK result
		// reaches onActivityResult above.
		if (v.equals(mViewHolder.ok)) {
			startActivityForResult(new Intent(getActivity(),
					ApplyFor2ndNumActivity.class), 0);
		}
	}
}
