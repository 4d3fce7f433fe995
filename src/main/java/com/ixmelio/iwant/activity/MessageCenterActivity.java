/*
 * Lists the stored messages, marks them all read when the page opens, and offers a confirmed
 * clear-all action alongside the bottom navigation menu. The message list is queried once in
 * onCreate and handed to the adapter. Later checks in mainBtClick use that same list. onDestroy
 * records the visit duration with the extra value "03".
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.StatsRecorder;

import java.util.ArrayList;

/**
 * 我的消息页面
 */
public class MessageCenterActivity extends BaseActivity {

	private Long startTime;

	// 消息列表数据
	ArrayList messages;

	/**
	 * Set to this activity in onCreate, then used as the context for the dialog and toast in
	 * mainBtClick.
	 */
	Context context;

	private ListView listView;

	MessageAdapter adapter;

	/**
	 * 页面点击监听器
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.ll_delete:
			// Checks the list held since onCreate: confirmation is offered only when it has at
			// least one entry, and a null or empty list shows a toast instead.
			if (messages != null && messages.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.tip);
				builder.setMessage(R.string.clear_all_tip);
				builder.setPositiveButton(R.string.confirm_delete, new ClearMessagesClickListener(this));
				builder.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				Toast.makeText(context, getString(R.string.msg_center_is_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		// Every navigation case here finishes this page after starting its target, unlike the back
		// case, which only finishes.
		case R.id.menu_home_btn:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_voice_btn:
			intent = new Intent(this, AdvWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("title", "精彩活动");
			intent.putExtra("NOTIFICATION_URI", "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=40461");
			startActivity(intent);
			finish();
			break;
		case R.id.menu_personal_btn:
			intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_app_btn:
			intent = new Intent(getApplicationContext(), AppManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis(); // 记录页面开始访问时间

		setContentView(R.layout.activity_msg_center);

		context = this;

		// 从数据库获取消息记录
		messages = MessageDao.queryAll(context);
		// Messages are marked read after they are queried, so unread counts shown on the other
		// pages drop to zero once this page has opened.
		MessageDao.markAllRead(context);

		// 读取资讯消息列表
		listView = (ListView) findViewById(R.id.lv_msg);

		// 绑定消息适配器到消息列表
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);

		// 为列表的每一个item设置点击事件
		listView.setOnItemClickListener(new MessageItemClickListener(this));

		TextView countView = (TextView) findViewById(R.id.tv_news_count);
		// Hidden unconditionally because every message was just marked read.
		countView.setVisibility(View.INVISIBLE);

	}

	/**
	 * 页面销毁时记录统计值
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 记录页面被访问轨迹
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "03",
				String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), "");

	}
}
