/*
 * Shows a six-digit password entry screen for an offline payment that is fed by the numeric
 * keyboard. onCreateView inflates the layout once and then runs initViews, initData and initEvents
 * in that order. The holder needs the inflated view, and the listeners need the holder. Key
 * presses reach listPwd through the keyboard callback. When six digits are in, doCheck opens the
 * payment result screen and finishes the host activity.
 */
package com.melrerex.hbx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.NumKeyboardActivity;
import com.melrerex.hbx.activity.shop.PayResultOfflineActivity;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public class InputPwdOfflineFragment extends BaseFragment implements View.OnClickListener {

	View view = null;
	InputPwdOfflineFragmentHolder holder = null;
	/**
	 * The keyboard callback shares this list, appending and removing digits and capping it at six.
	 */
	List<String> listPwd = new ArrayList<String>();

	final void doCheck(List<String> listPwd) {
		startActivity(new Intent(getActivity(), PayResultOfflineActivity.class));
		getActivity().finish();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.close.setOnClickListener(this);
		NumKeyboardActivity.registerKey(new InputPwdOfflineFragmentKeyboardClick(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new InputPwdOfflineFragmentHolder(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(holder.close))
			getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the view is inflated only while it is null, the holder and the listeners aren't
		// set up a second time when the fragment's view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_input_pwd_offline, container, false);
			initViews();
			initData();
			initEvents();
		}
		ViewGroup parent = (ViewGroup) view.getParent(); // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，否则发生这个rootview已经有parent的错误。
		if (parent != null)
			parent.removeView(view);
		return view;
	}
}
