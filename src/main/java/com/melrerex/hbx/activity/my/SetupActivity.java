/*
 * Runs the settings screen. Its rows open the security settings, the password reset screen with a
 * title extra, and the about screen, while the ok view asks for confirmation before logging out.
 * initViews builds the holder before initEvents wires every row to onClick, so that order in
 * onCreate must hold.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.activity.login.ResetPwdActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

public class SetupActivity extends BaseActivity implements View.OnClickListener {
	
	private SetupHolder holder = null;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.safe.setOnClickListener(this);
		holder.modifyPwd.setOnClickListener(this);
		holder.about.setOnClickListener(this);
		holder.ok.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		holder = new SetupHolder(this);
		mBaseViewHolder.tvCenter.setText("设置");
	}

	@Override
	public void onClick(View v) {
		// Each tapped view is compared with the holder's fields in turn, so only the four wired
		// views trigger an action.
		if(v.equals(holder.safe)){
			startActivity(new Intent(this, SafeSetupActivity.class));
		}else if(v.equals(holder.modifyPwd)){
			Intent intent = new Intent(SetupActivity.this, ResetPwdActivity.class);
			intent.putExtra("title", "重置和通行证密码");
			startActivity(intent);
		}else if (v.equals(holder.about)) {
			startActivity(new Intent(SetupActivity.this, AboutActivity.class));
		}else if (v.equals(holder.ok)) {
			DialogUtils.showYesNoDialog(
					this,
					"提示",
					"您确定要退出当前账号吗？",
					"",
					"",
					new DialogChoiceListener() {

						// On confirmation, the other activities are asked to finish first and the
						// saved phone5.3.0 preference is removed. Only then is the login screen
						// started, so it opens after the rest have been told to close.
						@Override
						public void onClickYes() {
							AppApplication.getInstance().finishAllActivities();
							PreferenceUtil.getInstance(getApplicationContext()).deletePre("phone5.3.0");//清空登录的数据
							startActivity(new Intent(SetupActivity.this,LoginActivity.class));
						}

						// Declining makes no change here, so the current account stays signed in.
						@Override
						public void onClickNo() {

						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_setup);
		initViews();
		initData();
		initEvents();
	}
}
