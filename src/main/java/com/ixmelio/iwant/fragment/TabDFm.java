/*
 * Builds its view in code, with no layout file: one centered button that opens
 * PersonalCenterActivity when tapped.
 */
package com.ixmelio.iwant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixmelio.iwant.activity.PersonalCenterActivity;

/**
 * 第四个标签“个人中心”：打开个人中心页面
 */
public class TabDFm extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Button open = new Button(getActivity());
		open.setText("个人中心");
		open.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The fragment is registered as the listener, so a tap reaches the onClick below.
		open.setOnClickListener(this);
		return open;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
		// REORDER_TO_FRONT moves a running PersonalCenterActivity to the top of the task rather
		// than creating another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
