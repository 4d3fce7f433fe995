/*
 * Hosts the friend list and the stranger list in one frame, switched by a radio group. Each switch
 * commits a transaction that replaces the fragment in the frame with a newly created one, so the
 * list shown is rebuilt each time. The fragment manager is fetched in initData before the first
 * load, which shows friends by default.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.fragment.game.FriendListFragment;
import com.melrerex.hbx.fragment.game.StrangerListFragment;
import com.ixmelio.iwant.R;

public class FriendListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private FriendListHolder holder;
	private FragmentManager fragmentManager;
	
	/**
	 * Creates a new fragment instance on each call; the previous one in R.id.fl is replaced, not
	 * reused.
	 */
	private void loadFriendList() {
		// 开启一个事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FriendListFragment fragment = new FriendListFragment();
		transaction.replace(R.id.fl, fragment);
		// 提交一个事务
		transaction.commit();
	}
	
	private void loadStrangerList(){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		StrangerListFragment fragment = new StrangerListFragment();
		transaction.replace(R.id.fl, fragment);
		transaction.commit();
	}
	
	@Override
	protected void initData() {
		super.initData();
		fragmentManager = getSupportFragmentManager();
		loadFriendList();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.friendStranger.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new FriendListHolder(this);
		mBaseViewHolder.tvCenter.setText("好友列表");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_friend_list);
		initViews();
		initData();
		initEvents();
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than friend loads the stranger list.
		if(checkedId == R.id.friend){
			loadFriendList();
		}else{
			loadStrangerList();
		}
	}
}
