/*
 * Shows the details of one video (cover, title, rating, duration, description) and lets the user
 * switch between the description and a list of recommended videos taken from VideoShowActivity's
 * shared list. The video's fields arrive as intent extras in onCreate and can later be overwritten
 * through the static helpers parseVideoDetail, showVideoInfo and refreshRecommendList, which the
 * handler, runnable and listener classes call with this activity. Pressing play while videoUrl is
 * still null shows a loading dialog and posts a delayed VideoDetailInfoRunnable; once a URL is
 * set, playVideo starts the player. A footer button under the list shows the companion video app's
 * state, and a progress receiver listens only between onResume and onPause.
 */
package com.ixmelio.iwant.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.imagecache.ImageLoader;
import com.ixmelio.iwant.model.VideoInfo;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.MvLogin;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.view.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity {
	
	/**屏幕尺寸*/
	DisplayMetrics displayMetrics;
	
	/**
	 * Unread message badge; it is set to INVISIBLE when the count is zero so the layout keeps its
	 * space.
	 */
	private TextView newsCountView;
	/**视频名字*/
	private TextView titleView;
	/**视频封面*/
	private ImageView coverView;
	/**当前视频在列表中的位置*/
	private int index;
	/**视频介绍*/
	private TextView introduceView;
	/**视频评分*/
	private TextView rateView;
	/**视频时长*/
	private TextView durationView;
	/**封面播放按钮*/
	ImageButton playButton;
	/**视频详情页 介绍按钮*/
	private TextView introduceTab;
	/**视频详情页 推荐按钮*/
	private TextView recommendTab;
	/**视频详情页 推荐视频列表*/
	private ListView videoListView;
	/**视频播放地址*/
	String videoUrl;
	/**
	 * Hidden whenever play is pressed; tapping it hides it, reshows loadingDialog and starts a
	 * login that reports back to handler.
	 */
	TextView errorTipView;
	/**
	 * Replaced on each play press while videoUrl is null, with the previous dialog cancelled
	 * first; dismissed and cleared in onDestroy.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Filled from intent extras in onCreate; parseVideoDetail later overwrites only the keys it
	 * finds.
	 */
	VideoInfo videoInfo = new VideoInfo();
	Context context;
	String imageUrl;
	/**
	 * Built with this activity; used both for the delayed info load and as the callback target of
	 * MvLogin.login.
	 */
	Handler handler = new VideoDetailHandler(this);
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so it only gets
	 * broadcasts while the activity is in the foreground.
	 */
	private DownloadProgressReceiver progressReceiver;
	private IntentFilter progressFilter;
	VideoListAdapter	adapter;
	/**
	 * Stays null until the recommend tab is first opened; showRecommendList treats null as "not
	 * built yet".
	 */
	List videoList;
	Button downloadButton;
	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	Timer timer;
	/**
	 * Read in onResume to choose the download button text and whether the progress image shows.
	 */
	boolean downloading;
	ImageView downloadProgressView;
	
	final void loadDelayed() {
		
		// Runs the info load 500 ms later on the main thread, after the loading dialog has been
		// shown.
		handler.postDelayed(new VideoDetailInfoRunnable(this), 500L);
	}
	
	private void bindVideoInfo(boolean downloadImage) {
		String name = videoInfo.name;
		String rate = videoInfo.rate;
		String duration = videoInfo.duration;
		String introduce = videoInfo.description;
		imageUrl = videoInfo.imgUrl;
		// Null or empty values leave the view's current text as it is, so the extras bound earlier
		// stay on screen.
		if (name != null && name.length() > 0) {
			titleView.setText(name);
		}
		
		// With downloadImage false, the cover gets the default drawable as its background and
		// nothing is fetched.
		if (downloadImage) {
			ImageLoader.getInstance().displayImage(coverView,imageUrl);
		} else {
			coverView.setBackgroundResource(R.drawable.video_default);
		}
		if (rate != null && rate.length() > 0) {
			rateView.setText(rate);
		}
		if (duration != null && duration.length() > 0) {
			// duration is in seconds; Integer.valueOf throws NumberFormatException for non-numeric
			// text. For 3780: hour 1, minute 3, second 0.
			int time = Integer.valueOf(duration);
			int hour = time / 3600;
			int minute = time % 3600 / 60;
			int second = time % 3600 % 60;
			String timeString;
			// The hour field is dropped under one hour, so 3780 shows "01:03:00" but 125 shows
			// "02:05".
			if (hour > 0) {
				timeString = String.format("%02d:%02d:%02d", hour, minute, second);
			} else {
				timeString = String.format("%02d:%02d", minute, second);
			}
			durationView.setText(timeString);
		}
		if (introduce != null && introduce.length() > 0) {
			introduceView.setText(introduce);
		}
	}
	
	/**
	 * 播放视频
	 */
	final void playVideo() {
		Intent intent = null;
		// Below API 8 the system viewer is chosen by guessing a MIME type from substrings of the
		// URL; "mp4"/"mpg4" must be tested before "mpg", because "mpg4" also contains "mpg".
		if (Build.VERSION.SDK_INT < 8) {
			intent = new Intent(Intent.ACTION_VIEW);

			if (videoUrl.contains("mp4") || videoUrl.contains("mpg4")) { /* 播放 mp4 */
				intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
			} else if (videoUrl.contains("3gp")) { /* 播放 3gp */
				intent.setDataAndType(Uri.parse(videoUrl), "video/3gpp");
			} else if (videoUrl.contains("mpe") || videoUrl.contains("mpeg")
					|| videoUrl.contains("mpg")) { /* 播放 mpeg */
				intent.setDataAndType(Uri.parse(videoUrl), "video/mpeg");
			}
		} else { // sdk 8或更高版本，使用VideoPlayActivity播放
			intent = new Intent(this, VideoPlayActivity.class);
			if(videoInfo.duration != null){
				
				// The player gets milliseconds: 3780 seconds becomes 3780000.
				intent.putExtra("duration", Integer.valueOf(videoInfo.duration) * 1000);
			}
			intent.putExtra("vido_url", videoUrl);
			intent.putExtra("name", videoInfo.name);
			intent.putExtra("nodeId", videoInfo.nodeId);
			intent.putExtra("contentId", videoInfo.contentId);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		startActivity(intent);
	}
	
	/**
	 * 用除当前视频外的视频刷新推荐列表
	 */
	static void refreshRecommendList(VideoDetailActivity activity, VideoInfo current) {
		// The list is cleared in place, so the adapter is handed back the same list object.
		if (activity.videoList != null) {
			activity.videoList.clear();
		}
		for (VideoInfo video : (List<VideoInfo>) VideoShowActivity.getVideoList()) {
			// Reference comparison, so only the exact same VideoInfo object is left out, not an
			// equal copy.
			if (current != video) {
				activity.videoList.add(video);
			}
		}
		activity.adapter.setVideos(activity.videoList);
	}
	
	/**
	 * 解析视频详情数据，为空时使用默认值
	 */
	static void parseVideoDetail(VideoDetailActivity activity, String json) {
		// With no JSON, fixed default rating, duration and play count are used and the other
		// fields keep their current values.
		if (json == null) {
			activity.videoInfo.rate = "5";
			activity.videoInfo.duration = "3780";
			activity.videoInfo.playCount = "1234";
		} else {
			try {
				// Only keys present in the JSON overwrite fields; on a parse error the trace is
				// printed and fields already set stay.
				JSONObject object = new JSONObject(json);
				if (object.has("contentId")) {
					activity.videoInfo.contentId = object.getString("contentId");
				}
				if (object.has("name")) {
					activity.videoInfo.name = object.getString("name");
				}
				if (object.has("desc")) {
					activity.videoInfo.description = object.getString("desc");
				}
				if (object.has("nodeId")) {
					activity.videoInfo.nodeId = object.getString("nodeId");
				}
				if (object.has("imgUrl")) {
					activity.videoInfo.imgUrl = object.getString("imgUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	static void showVideoInfo(VideoDetailActivity activity, boolean downloadImage) {
		activity.bindVideoInfo(downloadImage);
	}
	
	/**
	 * 显示推荐视频列表
	 */
	private void showRecommendList() {
		 // Built only once; the entry at position index is skipped. With index 2 in a list of
		 // five, four videos remain; with the default -1, none is skipped.
		 if (videoList == null) {
			videoList = new ArrayList();
			int position=0;
			for(VideoInfo video:(List<VideoInfo>) VideoShowActivity.getVideoList()) {
				if(position == index) {
					position++;
					continue;
				}
				videoList.add(video);
				position++;
			}
			// The adapter is given the application context rather than the activity.
			adapter = new VideoListAdapter(videoList,getApplicationContext());
			videoListView.setAdapter(adapter);
		 }
	}
	
	/**
	 * 布局控件点击响应
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Home brings an existing MainActivity to the front and finishes this screen; the other
		// menu entries leave it on the back stack.
		case R.id.menu_home_btn: // 主页菜单点击响应
			intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_app_btn: // 应用菜单点击响应
			intent = new Intent(getApplicationContext(), AppManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		    break;
		case R.id.menu_voice_btn: // 特别推荐菜单点击响应
			intent = new Intent(VideoDetailActivity.this,
					ShowWebPageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("title", "特别推荐");
			// The web page screen is opened with a fixed title and a fixed URL as extras.
			intent.putExtra("wapUrl", "http://wap.example/pams2/l/s.do?j=l&p=52&c=39290");
			startActivity(intent);
			break;
			
		case R.id.menu_personal_btn: // 个人中心菜单点击响应
			 intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		    break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_play:
		// The cover button and the play text share one action.
		case R.id.tv_play:
			errorTipView.setVisibility(View.GONE);
			// With no URL yet, the details are loaded first behind a fresh loading dialog instead
			// of playing.
			if(videoUrl == null) {
				if (loadingDialog != null) {
					loadingDialog.cancel();
				}
				loadingDialog = new ProgressDialog(context);
				loadingDialog.setMessage("加载视频数据中...");
				loadingDialog.show();
				loadDelayed();
			} else {
			/**开始播放视频*/
				playVideo();
			}
			break;
		case R.id.tab_introduce:
			// The selected tab gets the lighter blue and the other the darker one; the tab then
			// shows its own view and hides the other.
			introduceTab.setBackgroundColor(Color.rgb(75, 223, 255));
			recommendTab.setBackgroundColor(Color.rgb(24, 178, 225));
			videoListView.setVisibility(View.GONE);
			introduceView.setVisibility(View.VISIBLE);
			break;
		case R.id.tab_recommend:
			recommendTab.setBackgroundColor(Color.rgb(75, 223, 255));
			introduceTab.setBackgroundColor(Color.rgb(24, 178, 225));
			introduceView.setVisibility(View.GONE);
			videoListView.setVisibility(View.VISIBLE);
			showRecommendList();
			break;
		case R.id.tv_err_tip:
			//根据错误提示显示的操作，点击时，应该去调用登录
			errorTipView.setVisibility(View.GONE);	
			loadingDialog.show();
			MvLogin.login(context, handler);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timer = new Timer();
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		context = this;
		setContentView(R.layout.activity_video_detail);
		newsCountView = (TextView) findViewById(R.id.tv_news_count);
		/**显示消息数量*/
		int newgs = MessageDao.countUnread(getApplicationContext());
		if (newgs > 0) {
			newsCountView.setText(newgs + "");
		} else {
			newsCountView.setVisibility(View.INVISIBLE);
		}
		
		titleView = (TextView) findViewById(R.id.tv_title);
		coverView = (ImageView) findViewById(R.id.iv_img);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		rateView = (TextView) findViewById(R.id.tv_rate_value);
		durationView = (TextView) findViewById(R.id.tv_duration_value);
		introduceTab = (TextView) findViewById(R.id.tab_introduce);
		recommendTab = (TextView) findViewById(R.id.tab_recommend);
		introduceView = (TextView) findViewById(R.id.tv_introduce);
		videoListView = (ListView) findViewById(R.id.lv_video_list);
		
		// The footer is inflated without a parent and added as a list footer, so the download
		// button scrolls after the recommended items.
		View footerView = LayoutInflater.from(context).inflate(R.layout.download_video_footer, null);
		downloadButton = (Button) footerView.findViewById(R.id.btn_download);
		downloadProgressView = (ImageView) footerView.findViewById(R.id.iv_download_progress);
		// The label depends on whether the mobile video app is already installed.
		if(CommonUtils.isMobileVideoInstalled(context)) {
			downloadButton.setText(context.getString(R.string.launch_and_video));	
		} else {
			downloadButton.setText(context.getString(R.string.download_and_video));
		}
		downloadButton.setOnClickListener(new VideoDetailDownloadClickListener(this));
		videoListView.addFooterView(footerView);
		videoListView.setOnItemClickListener(new VideoDetailItemClickListener(this));
		
		errorTipView = (TextView) findViewById(R.id.tv_err_tip);
		Intent intent = getIntent();
		// index is -1 when the extra is missing, which makes showRecommendList skip nothing.
		index = intent.getIntExtra("index", -1);
		videoInfo.nodeId = intent.getStringExtra("nodeId");
		videoInfo.contentId = intent.getStringExtra("contentId");
		videoInfo.name = intent.getStringExtra("name");
		videoInfo.imgUrl = intent.getStringExtra("img_url");
		videoInfo.description = intent.getStringExtra("description");
		videoInfo.rate = intent.getStringExtra("rate");
		videoInfo.duration = intent.getStringExtra("duration");
		
		// Binds the extras and starts fetching the cover from img_url.
		bindVideoInfo(true);
		if (videoInfo.name != null && videoInfo.name.length() > 0) {
			titleView.setText(videoInfo.name);
		}
		if (videoInfo.description != null && videoInfo.description.length() > 0) {
			introduceView.setText(videoInfo.description);
		}
		progressReceiver = new DownloadProgressReceiver(this);
		// The action string must match the one used by whatever broadcasts download progress.
		progressFilter = new IntentFilter("com.ixmelio.iwant.DownloadProgressAction");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		// The dialog is dismissed before the activity goes away so its window is not left
		// attached.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume; each pause undoes the registration made in the
		// resume before it.
		unregisterReceiver(progressReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is recounted on every resume and made visible again, since onCreate may have
		// hidden it.
		int newgCount = MessageDao.countUnread(context);
		if (newgCount > 0) {
			newsCountView.setText(newgCount + "");
			newsCountView.setVisibility(View.VISIBLE);
		} else {
			newsCountView.setVisibility(View.INVISIBLE);
		}
		
		// Label priority: installed app means launch, then an active download, then a finished
		// temp file with the downloaded flag means install, else download.
		if(CommonUtils.isMobileVideoInstalled(context)) {
			downloadButton.setText(context.getString(R.string.launch_and_video));	
		} else {
			if(downloading) {
				downloadButton.setText(context.getString(R.string.downloading_and_video));
			} else if(StorageUtil.hasTempFile("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk") && CommonUtils.isVideoDownloaded(context)) {
				downloadButton.setText(context.getString(R.string.install_and_video));
			} else {
				downloadButton.setText(context.getString(R.string.download_and_video));
			}
		}
		// The progress image shows only while a download is marked as running.
		if(downloading) {
			downloadProgressView.setVisibility(View.VISIBLE);
		} else {
			downloadProgressView.setVisibility(View.GONE);
		}
		// Registered last, after the button state is refreshed for this resume.
		registerReceiver(progressReceiver, progressFilter);
	}

}
