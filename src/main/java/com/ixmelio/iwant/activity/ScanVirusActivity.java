/*
 * Screen that runs a scan, lets the user cancel it and toggles a monitor on or off. The scan
 * button flips the shared scanning flag. It either starts a ScanVirusThread bound to this activity
 * and shows the item list, or stops the animation, calls stopScan and hides both result areas.
 * resetScanning lets other code clear the flag.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.myApp.IWApp;

import java.util.ArrayList;
import java.util.List;

public class ScanVirusActivity extends BaseActivity {
	/**
	 * Emptied at each scan start and again in onDestroy.
	 */
	List scanItems = new ArrayList();
	ScanResultAdapter scanAdapter;
	Button scanButton;
	TextView scanResultTip;
	TextView virusCountView;
	LinearLayout scanResultLayout;
	TextView expiredTimeView;
	AnimationDrawable scanAnimation;
	/**
	 * Decides whether the scan button starts or cancels, and whether back calls stopScan first.
	 */
	boolean scanning;
	/**
	 * Wall-clock milliseconds, taken right before the scan thread starts.
	 */
	long scanStartTime;
	Context context;
	TextView scanSummaryView;
	ListView scanItemsList;
	/**
	 * Built during field initialisation with this activity, before onCreate has found any views.
	 */
	Handler handler = new ScanVirusHandler(this);
	
	private ImageView ivLogo;
	private TextView tvScanVirusTip;
	private ImageButton imgBtnMonitor;
	
	/**
	 * Starts true, so the first monitor click stops monitoring and shows the closed image.
	 */
	private boolean monitoring = true;
	
	/**
	 * 停止扫描
	 */
	private void stopScan() {
		com.ydsjws.a.a.d.a(context);
		com.ydsjws.a.a.e.a.a = 2;
	}

	/**
	 * Only clears the flag; the animation, button text and visibility are left as they are.
	 */
	static void resetScanning(ScanVirusActivity activity) {
		activity.scanning = false;
	}
	
	/**
	 * 点击事件监听
	 * @param view
	 */
	public void mainBtnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Back calls stopScan only while a scan runs, then always finishes.
			if (scanning) {
				stopScan();
			}
			finish();
			break;
		case R.id.monitor_btn:
			if (monitoring) {// 如果处于开启状态
				monitoring = false;
				imgBtnMonitor.setBackgroundResource(R.drawable.buttonclose);
				// The getInstance result is discarded and stopMonitor is called statically, while
				// startMonitor below goes through the instance.
				IWApp.getInstance();
				IWApp.stopMonitor();
			} else {
				monitoring = true;
				imgBtnMonitor.setBackgroundResource(R.drawable.buttonopen);
				IWApp.getInstance().startMonitor();
			}
			break;
		case R.id.scan_btn:
			if (!scanning) {// 开始扫描
				scanning = true;
				scanResultTip.setVisibility(View.VISIBLE);
				scanResultTip.setText(R.string.scaning_virus_tip);
				scanButton.setText(R.string.cancel_cloud_scan);
				scanAnimation.start();

				// The list is cleared and the start time recorded before the thread starts, so the
				// thread does not see the previous scan's items.
				scanItems.clear();
				scanStartTime = System.currentTimeMillis();
				new ScanVirusThread(this).start();// 开启扫描线程
				
				scanItemsList.setVisibility(View.VISIBLE);
				scanResultLayout.setVisibility(View.GONE);
			} else {// 中断扫描
				scanning = false;
				scanAnimation.stop();
				stopScan();
				scanItemsList.setVisibility(View.GONE);
				scanResultLayout.setVisibility(View.GONE);
				scanButton.setText(R.string.cloud_scan_virus);
				scanResultTip.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_virus_layout);
		context = this;
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		// Throws ClassCastException unless the logo's background is an AnimationDrawable.
		scanAnimation = (AnimationDrawable) ivLogo.getBackground();
		tvScanVirusTip = (TextView) findViewById(R.id.tv_scan_virus_tip);
		scanResultTip = (TextView) findViewById(R.id.tv_scan_result_tip);
		scanButton = (Button) findViewById(R.id.scan_btn);
		imgBtnMonitor = (ImageButton) findViewById(R.id.monitor_btn);
		
		scanResultLayout = (LinearLayout) findViewById(R.id.ll_scan_result_show);
		expiredTimeView = (TextView) findViewById(R.id.tv_expired_time);
		virusCountView = (TextView) findViewById(R.id.tv_number_of_virus);
		scanSummaryView = (TextView) findViewById(R.id.tv_scan_summary);
		scanItemsList = (ListView) findViewById(R.id.lv_scan_items);
		scanAdapter = new ScanResultAdapter(this, (byte) 0);
		scanItemsList.setAdapter(scanAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scanItems.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
