/*
 * Drives a scratch-card campaign screen. onCreate binds the views, adds a placeholder entry to the
 * prize list, and sends the campaign-info and per-user-info requests; their results go to separate
 * callback objects that hold this activity. Pressing the claim button sends an award request and
 * clears canExit, after which the back key opens a confirmation dialog instead of closing the
 * screen. Static helpers take the activity as a parameter to send draw and claim requests, show
 * the remaining card count as three digit images, and show the scratch result. Each request
 * identifies the user by the phone_number session preference, or "" when it is unset.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.AwardInfo;
import com.ixmelio.iwant.model.PrizeItem;
import com.ixmelio.iwant.net.protocol.parser.ActInfoParser;
import com.ixmelio.iwant.net.protocol.parser.ActUserInfoParser;
import com.ixmelio.iwant.net.protocol.parser.AwardParser;
import com.ixmelio.iwant.net.protocol.parser.ClaimParser;
import com.ixmelio.iwant.net.protocol.parser.DrawParser;
import com.ixmelio.iwant.net.protocol.request.ActInfoRequest;
import com.ixmelio.iwant.net.protocol.request.ActUserInfoRequest;
import com.ixmelio.iwant.net.protocol.request.AwardRequest;
import com.ixmelio.iwant.net.protocol.request.ClaimRequest;
import com.ixmelio.iwant.net.protocol.request.DrawRequest;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ScratchTextView;

import java.util.ArrayList;

/**
 * 刮奖活动界面
 */
public class GuaJiangActivity extends BaseActivity {
	AwardInfo awardInfo;
	ArrayList awardList;
	private ListView awardsListView;
	Context context;
	Dialog tipsDialog;
	Dialog exitDialog;

	/**
	 * 刮奖区域
	 */
	ScratchTextView scratchView;
	/**
	 * 领取按钮
	 */
	private ImageButton claimButton;

	/** 奖品列表 */
	ArrayList prizeList = new ArrayList();

	/** “刮奖”标签 */
	TextView scratchButton;
	/** “我的奖品”标签 */
	TextView myAwardsView;
	/** 刮奖标签布局 */
	LinearLayout tagLayout;
	/** 我的奖品布局 */
	LinearLayout myAwardsLayout;
	/** 显示中奖结果的UI */
	TextView messageView;
	/** 可刮卡数的个位、十位、百位数字 */
	ImageView onesView;
	ImageView tensView;
	ImageView hundredsView;
	/** 开始抽奖界面 */
	RelativeLayout startContainer;
	/** 开始按钮布局 */
	LinearLayout startButtonLayout;
	/** 可刮卡数 */
	int cardCount;

	TextView ruleContentView;
	TextView ruleSampleView;

	boolean isWinner;

	String actName;

	String actId;
	private String adsPos = "";
	private Long startTime;

	/**
	 * state is set to 1 in onCreate, which equals readyState.
	 */
	private final int readyState = 1;
	private final int doneState = 2;
	int state;
	boolean enabled = true;
	/** 能否退出本Activity */
	boolean canExit = true;

	private ResponseCallback startCallback = new StartCallback(this);
	private ResponseCallback infoCallback = new InfoCallback(this);
	private ResponseCallback awardCallback = new AwardCallback(this);
	ResponseCallback drawCallback = new DrawCallback(this);
	ResponseCallback claimCallback = new ClaimCallback(this);

	private final int code100 = 100;
	private final int code101 = 101;
	private final int code102 = 102;
	private final int code103 = 103;
	private final int code104 = 104;
	private final int code105 = 105;
	private final int code106 = 106;
	private final int code107 = 107;
	private final int code108 = 108;

	/**
	 * Handed to scratchView in onCreate through setHandler.
	 */
	Handler resultHandler = new ResultHandlerCallback(this);

	/**
	 * 展示Tips对话框
	 * 
	 * @param resId
	 */
	private void showTipsDialog(final int resId) {
		tipsDialog = new AlertDialog.Builder(context).create();
		tipsDialog.setCancelable(false);
		tipsDialog.show();
		Window window = tipsDialog.getWindow();
		window.setContentView(R.layout.tips_dialog_layout);
		TextView tipsTextValue = (TextView) window.findViewById(R.id.tv_msg);
		tipsTextValue.setText(getString(resId));
		Button confirmButton = (Button) window
				.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new TipsConfirmListener(this));
	}

	/**
	 * 发起刮奖请求
	 */
	static void requestDraw(GuaJiangActivity activity, String actId,
			String cardId) {
		activity.getDataFromNetwork(
				new DrawRequest(actId,
						activity.sessionPrefs.getString("phone_number", ""),
						cardId), new DrawParser(), activity.drawCallback, new Handler());
	}

	/**
	 * 用三张数字图片显示可刮卡数
	 */
	static void showCardCount(GuaJiangActivity activity, int count) {
		int value = count % 1000;
		int hundreds = value / 100;
		int tens = value % 100 / 10;
		int ones = value % 100 % 10;
		// All three views are made visible first, because an earlier call may have left the tens
		// or hundreds view GONE.
		activity.hundredsView.setVisibility(View.VISIBLE);
		activity.tensView.setVisibility(View.VISIBLE);
		activity.onesView.setVisibility(View.VISIBLE);

		// For a negative count the ones digit is negative and digitDrawable returns 0, so onesView
		// keeps whatever background it had before.
		int onesRes = digitDrawable(ones);
		if (onesRes != 0) {
			activity.onesView.setBackgroundResource(onesRes);
		}

		// 十位为0时，只有百位有数字才显示0
		if (tens >= 1 && tens <= 9) {
			activity.tensView.setBackgroundResource(digitDrawable(tens));
		} else if (hundreds <= 0) {
			activity.tensView.setVisibility(View.GONE);
		} else {
			activity.tensView.setBackgroundResource(R.drawable.digit_0);
		}

		if (hundreds >= 1 && hundreds <= 9) {
			activity.hundredsView.setBackgroundResource(digitDrawable(hundreds));
		} else {
			activity.hundredsView.setVisibility(View.GONE);
		}
	}

	/**
	 * 数字对应的图片，不是0-9时返回0
	 */
	private static int digitDrawable(int digit) {
		switch (digit) {
		case 0:
			return R.drawable.digit_0;
		case 1:
			return R.drawable.digit_1;
		case 2:
			return R.drawable.digit_2;
		case 3:
			return R.drawable.digit_3;
		case 4:
			return R.drawable.digit_4;
		case 5:
			return R.drawable.digit_5;
		case 6:
			return R.drawable.digit_6;
		case 7:
			return R.drawable.digit_7;
		case 8:
			return R.drawable.digit_8;
		case 9:
			return R.drawable.digit_9;
		default:
			return 0;
		}
	}

	/**
	 * 发起领取请求
	 */
	static void requestClaim(GuaJiangActivity activity, String awardId) {
		activity.getDataFromNetwork(
				new ClaimRequest(awardId,
						activity.sessionPrefs.getString("phone_number", "")),
				new ClaimParser(), R.string.loading_dialog,
				activity.claimCallback, new Handler());
	}

	/**
	 * 发起领奖请求
	 * 
	 * @param actId
	 */
	final void requestAward(String actId) {
        String phoneNumber = sessionPrefs.getString("phone_number", "");
        AwardRequest req = new AwardRequest(actId, phoneNumber);
      getDataFromNetwork(req, new AwardParser(),
              awardCallback, new Handler());
	}

	static void showTips(GuaJiangActivity activity, int resId) {
		activity.showTipsDialog(resId);
	}

	/**
	 * 显示刮奖结果，未中奖时按逗号分行显示提示
	 */
	static void showResultMessage(GuaJiangActivity activity) {
		if (!activity.isWinner) {
			String tips = activity.awardInfo.tipsText;
			String[] lines;
			if (tips.contains("，")) {
				lines = tips.split("，");
			} else if (tips.contains(",")) {
				lines = tips.split(",");
			} else {
				lines = new String[] { tips };
			}
			StringBuilder builder = new StringBuilder();
			for (String line : lines) {
				builder.append(line);
				builder.append("\n");
			}
			activity.messageView.setText(builder.toString());
			return;
		}
		activity.messageView.setText("哇喔~~恭喜您\n刮中了"
				+ activity.awardInfo.prizeName + "!");
	}

	/**
	 * This only drops the reference and does not dismiss the dialog.
	 */
	static void clearTipsDialog(GuaJiangActivity activity) {
		activity.tipsDialog = null;
	}

	static void clearExitDialog(GuaJiangActivity activity) {
		activity.exitDialog = null;
	}

	/**
	 * 按钮点击
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_lingqu:// 领取
			if (cardCount <= 0) {
				showTipsDialog(R.string.tips_no_card);
			} else {
				canExit = false;
				requestAward(actId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start time of the visit, reported in onDestroy together with the time the activity is
		// destroyed.
		startTime = System.currentTimeMillis();
		context = this;
		PrizeItem pri = new PrizeItem();
		pri.text = "您还没有获得奖品，请继续努力哦！";
		pri.icon = null;
		// This placeholder means prizeList is never empty from the start.
		prizeList.add(pri); // 默认

		setContentView(R.layout.activity_guajiang);
		actId = getIntent().getStringExtra("act_id");
		// getStringExtra returns null when the extra is absent, which replaces the "" default set
		// on the field.
		adsPos = getIntent().getStringExtra("ads_pos");

		scratchButton = (TextView) findViewById(R.id.iv_guajiangping);
		scratchButton.setOnTouchListener(new ScratchTouchListener(this));

		myAwardsView = (TextView) findViewById(R.id.iv_myawards);
		myAwardsView.setOnTouchListener(new MyAwardsTouchListener(this));

		tagLayout = (LinearLayout) findViewById(R.id.ll_guajiang_tag);
		myAwardsLayout = (LinearLayout) findViewById(R.id.ll_myawards);

		// ========== 获得抽奖次数展示 =================
		// 百位显示
		hundredsView = (ImageView) findViewById(R.id.iv_count_mid1);
		// 十位显示
		tensView = (ImageView) findViewById(R.id.iv_count_mid2);
		// 个位显示
		onesView = (ImageView) findViewById(R.id.iv_count_mid3);

		scratchView = (ScratchTextView) findViewById(R.id.stv_activity);
		// The scratch view is given resultHandler before it gets its touch listener.
		scratchView.setHandler(resultHandler);
		scratchView.setOnTouchListener(new ScratchViewTouchListener(this));

		startButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_start);
		claimButton = (ImageButton) findViewById(R.id.img_btn_lingqu);
		awardsListView = (ListView) findViewById(R.id.lv_awardslist);
		// The header and footer are inflated separately from the same layout, because each
		// ListView header or footer needs its own view instance.
		View footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_header_layout, null);
		TextView tipsTextValue = (TextView) footerView
				.findViewById(R.id.tv);
		tipsTextValue.setText("--- 奖品清单头 ---");
		awardsListView.addHeaderView(footerView);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_header_layout, null);
		tipsTextValue = (TextView) footerView.findViewById(R.id.tv);
		tipsTextValue.setText("--- 奖品清单尾 ---");
		awardsListView.addFooterView(footerView);
		awardAdapter = new AwardListAdapter(this);
		// The header and footer are added before setAdapter.
		awardsListView.setAdapter(awardAdapter);
		messageView = (TextView) findViewById(R.id.tv_msg);
		startContainer = (RelativeLayout) findViewById(R.id.rl_guajiang_start);

		Button leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new LeftClickListener(this));

		Button rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new RightClickListener(this));
		ruleContentView = (TextView) findViewById(R.id.tv_rule_content);
		ruleSampleView = (TextView) findViewById(R.id.tv_rule_sample);
		state = 1;

        // 请求活动信息
        ActInfoRequest req = new ActInfoRequest(actId);
        ActInfoParser parser = new ActInfoParser();
      // Two requests are sent without waiting for each other: campaign info with the
      // loading_dialog resource to startCallback, then user info to infoCallback. Either may
      // complete first.
      getDataFromNetwork(req, parser, R.string.loading_dialog, startCallback, new Handler());

		getDataFromNetwork(
				new ActUserInfoRequest(actId,
						sessionPrefs.getString("phone_number", "")),
				new ActUserInfoParser(), infoCallback, new Handler());
	}

	/**
	 * 我的奖品列表适配器
	 */
	AwardListAdapter awardAdapter;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The visit is reported after super.onDestroy with the start and end times in milliseconds
		// as strings, using the application context because this activity is being torn down.
		super.onDestroy();
		// 上报页面访问记录
		StatsRecorder.recordPageVisit(getApplicationContext(),
				getComponentName().getClassName(), adsPos,
				String.valueOf(startTime),
				String.valueOf(System.currentTimeMillis()), "");
	}

	/**
	 * 主动退出<br>
	 * 不领奖不能退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!canExit) {
				exitDialog = new AlertDialog.Builder(context)
						.create();
				exitDialog.setCancelable(false);
				exitDialog.show();
				// As in showTipsDialog, the custom layout is applied after show() so that it is
				// not replaced by the default content.
				Window window = exitDialog.getWindow();
				window.setContentView(R.layout.exit_tips_dialog_layout);
				TextView tipsTextValue = (TextView) window
						.findViewById(R.id.tv_msg);
				tipsTextValue.setText(getString(R.string.not_accept_prize_tips));
				Button leftClickListener = (Button) window
						.findViewById(R.id.btn_left);
				leftClickListener.setOnClickListener(new ExitDialogListener(this));
				Button rightClickListener = (Button) window
						.findViewById(R.id.btn_right);
				rightClickListener.setOnClickListener(new ExitCancelListener(
						this));
			} else {
				finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
