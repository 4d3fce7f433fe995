/*
 * Plays a video URL taken from the launching Intent full screen, using a PEPlayer that draws onto
 * a SurfaceView built at runtime. onCreate builds the controls, restores the saved music-stream
 * volume and configures the player; surfaceCreated then hands it the surface, sets the display
 * geometry and starts it. onPEPlayerEvent starts playback once the player is prepared or buffered,
 * and forwards event and error codes to eventHandler. The flags paused, stopped, prepared and
 * pendingResume are shared by the surface callbacks, the player events and the static helpers,
 * which take the activity as an argument; the back button and onDestroy run the same teardown.
 */
package com.ixmelio.iwant.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.PEPlayerInterface.OnPEPlayerBWSwitchMonitorListener;
import com.huawei.PEPlayerInterface.OnPEPlayerEventListener;
import com.huawei.PEPlayerInterface.OnPEPlayerHttpMonitorListener;
import com.huawei.PEPlayerInterface.OnPEPlayerSegMonitorListener;
import com.huawei.PEPlayerInterface.OnPEPlayerSubtitleListener;
import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PELocalCache;
import com.huawei.PEPlayerInterface.PEOscilloscopeConfig;
import com.huawei.PEPlayerInterface.PEPicture;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PERotation;
import com.huawei.PEPlayerInterface.PEScaling;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESpecAnalyzerConfig;
import com.huawei.PEPlayerInterface.PETranslation;
import com.huawei.PEPlayerInterface.PEVisualization;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.view.VerticalSeekBar;

import java.io.File;
import java.util.List;

/**
 * The one instance acts as the surface callback and as every player listener, so onCreate passes
 * `this` to PEPlayer_Init and to each listener setter.
 */
public class VideoPlayActivity extends Activity implements OnPEPlayerSubtitleListener, OnPEPlayerBWSwitchMonitorListener, SurfaceHolder.Callback,
		OnPEPlayerEventListener, OnPEPlayerHttpMonitorListener, OnPEPlayerSegMonitorListener {

	Button backButton;
	TextView titleView;
	ImageButton playButton;
	ImageButton screenSizeButton;
	private ImageButton videoModeButton;
	ImageButton volumeButton;
	TextView expiredTimeView;
	TextView durationView;
	SeekBar progressBar;

	/**
	 * Starts true because onCreate applies FLAG_FULLSCREEN; btn_screen_size flips it together with
	 * the window flags.
	 */
	private boolean fullScreen = true;
	/**
	 * Tracks only the play/pause button toggle in mainBtClick; it is separate from `paused`, which
	 * the surface callbacks and event handling read.
	 */
	private boolean playing = true;
	/**
	 * Set by stopPlayback, markPaused and surfaceDestroyed, and cleared only in surfaceCreated;
	 * while true, the prepare and buffer events do not start playback.
	 */
	boolean paused;
	boolean stopped;
	boolean firstLoad = true;
	/**
	 * Makes surfaceCreated call PEPlayer_Start only once, even when the surface is destroyed and
	 * created again.
	 */
	private boolean started;
	/**
	 * Set when the surface is destroyed while already paused, so the next surfaceCreated only
	 * redraws the frame instead of resuming.
	 */
	private boolean pendingResume;
	/**
	 * True after the ready event (205587672) and false again after event 442041560; the buffer
	 * event starts playback only while it is true.
	 */
	private boolean prepared = false;

	private ProgressDialog loadingDialog;
	private RelativeLayout playArea;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private String videoName;
	private String videoUrl;
	/**
	 * Last buffer position reported by event 443864209; a reported -1 leaves the previous value in
	 * place.
	 */
	int bufferPosition;
	private Integer bufferPercent;

	private RelativeLayout volumePanel;
	private boolean volumePanelShown;	
	VerticalSeekBar verticalVolumeBar;
	public AudioManager audioManager;
	private int maxVolume;
	private int currentVolume;

	Context activityContext;//保存当前Activity
	
	/**
	 * Computed once, when the class loads; onCreate creates the directory if it is missing and
	 * hands it to the player as the local cache directory.
	 */
	private static final String peCacheDir = Environment.getExternalStorageDirectory().getPath()+"/PE/";
	private PERotation rotation = new PERotation();
	private PEScaling scaling = new PEScaling();
	private PETranslation translation = new PETranslation();
	private PELocalCache localCache = new PELocalCache();//本地缓存配置类，可根据实际情况配置，参考下面属性设置
	private PEPicture picture = new PEPicture();
	private PEVisualization visualization = new PEVisualization();
	private PESpecAnalyzerConfig specAnalyzerConfig = new PESpecAnalyzerConfig();
	private PEOscilloscopeConfig oscilloscopeConfig = new PEOscilloscopeConfig();

	boolean isCreated;
	private int startTime = 0;

	PEPlayer player;

	/**
	 * Built during field initialisation, before onCreate runs, so it holds the activity before any
	 * view exists; onCreate attaches it to the SurfaceView.
	 */
	private View.OnTouchListener touchListener = new VideoPlayTouchListener(this);





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityContext = this;
		isCreated = true;

		File video = new File(peCacheDir);

		if (!video.exists()) {
			video.mkdirs();
		}
		// requestWindowFeature must run before setContentView, or Android rejects the call, so
		// these window settings come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_play);

		//创建视频文件输出区域
		playArea = (RelativeLayout) findViewById(R.id.rl_play_area);
		// The SurfaceView is created in code and added to rl_play_area; registering this activity
		// as its holder callback is what later drives player start, pause and redraw.
		surfaceView = new SurfaceView(this);
		surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		//为surfaceView添加绑定手势事件
		surfaceView.setOnTouchListener(touchListener);
		surfaceHolder = surfaceView.getHolder();
		// 监听接口用来获取surface的创建事件、大小变换事件和销毁事件，其中surface的创建与销毁必须事件成对出现
		surfaceHolder.addCallback(this);
		playArea.addView(surfaceView);

		// Extras are read under the exact keys "duration", "vido_url" and "name", so a sender must
		// use the same spellings; duration is in milliseconds, as formatTime expects.
		duration = getIntent().getIntExtra("duration", 0);
		videoUrl = getIntent().getStringExtra("vido_url");
		videoName = getIntent().getStringExtra("name");
		backButton = (Button) findViewById(R.id.back_btn);

		titleView = (TextView) findViewById(R.id.video_name);
		titleView.setText(videoName);

		playButton = (ImageButton) findViewById(R.id.btn_controller);
		screenSizeButton = (ImageButton) findViewById(R.id.btn_screen_size);
		videoModeButton = (ImageButton) findViewById(R.id.btn_vdieo_mode);
		volumeButton = (ImageButton) findViewById(R.id.btn_volume);
		volumePanel = (RelativeLayout) findViewById(R.id.rl_volume);//音量调节面板

		expiredTimeView = (TextView) findViewById(R.id.tv_expired_time);
		expiredTimeView.setText("00:00");
		durationView = (TextView) findViewById(R.id.tv_duration);
		// For example, a duration of 95000 ms shows as "01:35".
		durationView.setText(formatTime(duration));
		progressBar = (SeekBar) findViewById(R.id.play_progress);
		progressBar.setOnSeekBarChangeListener(progressChangeListener);
		// The seek bar works in percent (0 to 100); progressToTime turns that percent back into a
		// time.
		progressBar.setMax(100);

		verticalVolumeBar = (VerticalSeekBar) findViewById(R.id.vertical_seek_bar);
		verticalVolumeBar.setOnSeekBarChangeListener(volumeChangeListener);


		showControls();

		/* Create a progress dialog */
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在努力加载视频中...");
		loadingDialog.show();
		// 获取AudioManager引用

		getApplicationContext();

		//获取系统音量最大值
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		verticalVolumeBar.setMax(maxVolume);

		//获取上次保存的音量值
		int sharedVolume=activityContext.getSharedPreferences("session",Context.MODE_PRIVATE).getInt("music_volume_value", -1);
		//如果上次已保存了音量值，则直接设为上次保存的值；反之则设置为当前媒体播放器下最大值的一半
		if (sharedVolume!=-1) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sharedVolume, AudioManager.FLAG_PLAY_SOUND);
		} else {
			// Integer division halves the maximum, so a maximum of 15 gives 7, and that value is
			// also shown on the volume bar.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume/2, AudioManager.FLAG_PLAY_SOUND);
			sharedVolume=maxVolume/2;
		}
		verticalVolumeBar.setProgress(sharedVolume);

		player = new PEPlayer();
		if (player == null) {
			loadingDialog.dismiss();
			Toast.makeText(this, "视频加载失败，请稍候再试...", Toast.LENGTH_LONG).show();
		} else {
			// When init returns non-zero, the loading dialog closes, a toast appears, and none of
			// the URL, cache or transform parameters below are set.
			if (player.PEPlayer_Init(this, this) != 0) {
				loadingDialog.dismiss();
				Toast.makeText(this, "视频加载失败，请稍候再试...", Toast.LENGTH_LONG).show();
			} else {

				// 设置工作模式为OpenGL ES显示
				player.PEPlayer_SetParam(540639959, "OPENGLES");

				player.PEPlayer_SetParam(188318423, "AUDIOTRACK");

				player.PEPlayer_SetParam(442045340, ".");

				player.PEPlayer_SetParam(372552530, 1);

				// The cache settings go into localCache first, then the whole object is passed in
				// a single SetParam call.
				localCache.cacheTime = 40;//设置缓存时长
				localCache.cacheDir = peCacheDir;//设置下载路径
				player.PEPlayer_SetParam(372613852, this.localCache);

				// The URL is set before the listeners are registered and before PEPlayer_Start,
				// which surfaceCreated calls later.
				player.PEPlayer_SetUrl(videoUrl);

				//设置http监听
				player.SetPEPlayerSetHttpMonitorListener(this);
				//设置分片下载监听
				player.SetPEPlayerSetSegMonitorListener(this);
				//设置带宽切换监听
				player.SetPEPlayerSetBWSwitchMonitorListener(this);

				player.PEPlayer_SetParam(309978775, 1);
				player.PEPlayer_SetParam(490542999, 1);
				player.PEPlayer_SetParam(210098263, 1);

				//设置起始时间
				startTime = 0;
				// Playback starts from position 0.
				player.PEPlayer_SetParam(541156570, startTime);

				//设置偏转角度
				rotation.rotZ = 0.0;
				player.PEPlayer_SetParam(544315275, rotation);
				//设置缩放
				scaling.scaleX = 1.0;
				scaling.scaleY = 1.0;
				player.PEPlayer_SetParam(544527062, scaling);
				//设置平移
				translation.transX = 0;
				translation.transY = 0;
				player.PEPlayer_SetParam(544850648, translation);

			}
		}
	}

	/**
	 * Shows the control views again; videoModeButton and volumePanel are not changed here, because
	 * the volume button and the volume keys toggle the panel separately.
	 */
	final void showControls() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		screenSizeButton.setVisibility(View.VISIBLE);
		volumeButton.setVisibility(View.VISIBLE);
		expiredTimeView.setVisibility(View.VISIBLE);
		durationView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		verticalVolumeBar.setVisibility(View.VISIBLE);
	}

	//隐藏控制栏
	static void hideControls(VideoPlayActivity activity) {
		activity.backButton.setVisibility(View.INVISIBLE);
		activity.titleView.setVisibility(View.INVISIBLE);
		activity.playButton.setVisibility(View.INVISIBLE);
		activity.screenSizeButton.setVisibility(View.INVISIBLE);
		activity.volumeButton.setVisibility(View.INVISIBLE);
		activity.expiredTimeView.setVisibility(View.INVISIBLE);
		activity.durationView.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.verticalVolumeBar.setVisibility(View.INVISIBLE);
	}

	//把进度百分比换算成时长文本
	static String progressToTime(VideoPlayActivity activity, int progress) {
		return formatTime(activity.duration * progress / 100);
	}

	//停止播放
	static void stopPlayback(VideoPlayActivity activity) {
		if (activity.player != null) {
			activity.player.PEPlayer_Stop();
		}
		activity.paused = true;
		activity.stopped = true;
		activity.playButton.setBackgroundResource(R.drawable.play_icon);
	}

	static void markPaused(VideoPlayActivity activity) {
		activity.paused = true;
	}

	static void markStopped(VideoPlayActivity activity) {
		activity.stopped = true;
	}

	static void clearFirstLoad(VideoPlayActivity activity) {
		activity.firstLoad = false;
	}

	/**
	 * progressTask and hideTask are posted on these handlers; teardown removes them from the
	 * handlers and nulls the handlers.
	 */
	Runnable progressTask = new ProgressTickRunnable(this);

	Runnable hideTask = new InfoTickRunnable(this);

	Handler progressHandler = new PlayerInfoHandler(this);

	Handler hideHandler = new PlayerStatusHandler(this);

	//格式化时间显示
	static String formatTime(int time) {
		int seconds = time / 1000 % 60;
		int minutes = time / 1000 / 60 % 60;
		int hours = time / 1000 / 3600;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	//保存当前音量值
	static void saveVolume(Context context,int value){
		// commit() writes the value synchronously, so the next onCreate reads it under
		// "music_volume_value".
		context.getSharedPreferences("session",Context.MODE_PRIVATE).edit().putInt("music_volume_value", value).commit();
	}


	/**
	 * Dispatches on the id of the clicked view; ids that are not listed fall through and do
	 * nothing.
	 */
	public void mainBtClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Same teardown as onDestroy; nulling player and both handlers here makes onDestroy
			// skip a second stop and release.
			if (null != player) {
				player.PEPlayer_Stop();
				player.PEPlayer_Release();
				player = null;
			}
			if (null != progressHandler) {
				progressHandler.removeCallbacks(progressTask);
				progressHandler = null;
			}
			if (null != hideHandler) {
				hideHandler.removeCallbacks(hideTask);
				hideHandler = null;
			}
			finish();
			break;
		case R.id.btn_controller:
			// Pausing and playing go straight to the player, with the button icon swapped to
			// match.
			if (playing) {
				playing = false;
				player.PEPlayer_Pause();
				playButton.setBackgroundResource(R.drawable.play_icon);

			} else {
				playing = true;
				player.PEPlayer_Play();
				playButton.setBackgroundResource(R.drawable.pause_icon);
			}
			break;
		case R.id.btn_screen_size:
			// Leaving full screen clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; returning sets
			// both again, so the two flags always change together.
			if (fullScreen) {
				fullScreen = false;
				// 取消全屏
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attr);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else {
				fullScreen = true;
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				attr.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attr);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			break;

		case R.id.btn_volume:
			//显示/关闭音量调节面板
			if (!volumePanelShown) {
				volumePanelShown=true;
				volumePanel.setVisibility(View.VISIBLE);
			} else {
				volumePanelShown=false;
				volumePanel.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * IMPORTANCE_FOREGROUND; a null process list counts as not foreground.
	 */
	private boolean isAppForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		if (procList != null) {
			for (ActivityManager.RunningAppProcessInfo info : procList) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onPause pauses only in player state 4, and this resumes only in state 5; other states
		// are left alone.
		if (player.PEPlayer_GetState() == 5) {
			player.PEPlayer_Play();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (player != null && player.PEPlayer_GetState() == 4) {
			player.PEPlayer_Pause();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the player, then removes pending tasks so that no runnable runs after the
		// activity is gone.
		if (null != player) {
			player.PEPlayer_Stop();
			player.PEPlayer_Release();
			player = null;
		}
		if (null != progressHandler) {
			progressHandler.removeCallbacks(progressTask);
			progressHandler = null;
		}
		if (null != hideHandler) {
			hideHandler.removeCallbacks(hideTask);
			hideHandler = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Both volume keys are consumed (ret stays true), so the system does not also change the
		// volume; the stream volume is read back after adjusting, so the bar and the saved value
		// match the actual clamped level.
		if (event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN) {
			//降低音量
			volumePanel.setVisibility(View.VISIBLE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			verticalVolumeBar.setProgress(currentVolume);			
			saveVolume(activityContext, currentVolume);
		} else if (event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP) {
			//调高音量
			volumePanel.setVisibility(View.VISIBLE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			verticalVolumeBar.setProgress(currentVolume);
			saveVolume(activityContext, currentVolume);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info) {
	}

	/* Handle the callback message. */
	private Handler eventHandler = new PlayerMessageHandler(this);

	/**
	 * Reads player info for each event code, then sends a message to eventHandler whose `what` is
	 * the event code, or the error code for errors; codes not listed are ignored.
	 */
	@Override
	public void onPEPlayerEvent(int ev) {
		switch (ev) {
		case 205587672:
			// 就绪后开始播放
			prepared = true;
			// Starts playback when ready, unless the user paused or the player already reports
			// state 4 or 5.
			if (!paused && player != null
					&& player.PEPlayer_GetState() != 4
					&& player.PEPlayer_GetState() != 5) {
				player.PEPlayer_Play();
			}
			break;

		case 205649550:
			// 读取缓冲信息，缓冲足够时开始播放并关闭加载框
			bufferPercent = (Integer) player
			.PEPlayer_GetInfo(209520535);

			// Nulling loadingDialog after dismissing it makes later buffer events skip the dismiss
			// call.
			if (!paused && prepared && player.PEPlayer_GetState() != 5) {
				player.PEPlayer_Play();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}

			if (bufferPercent >= 0 && bufferPercent > 1000) {
				if (!paused && bufferPercent > 1000 && player != null
						&& player.PEPlayer_GetState() != 5
						&& player.PEPlayer_GetState() != 4) {
					player.PEPlayer_Play();
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}

			break;
		case 259114588:
			// 把错误码交给eventHandler处理
			PEError err = (PEError) player.PEPlayer_GetLastError();
			// The error code itself becomes the message `what`, so eventHandler tells errors apart
			// by code.
			int yunshuSet = err.code;
			eventHandler.sendEmptyMessage(yunshuSet);
			Log.e("VideoPlayActivity",
					"player error: code = " + err.code + " spec = " + err.spec);

			break;
		case 442041560:
			prepared = false;
			eventHandler.sendEmptyMessage(442041560);
			break;
		case 443610766:
			// 更新当前位置
			currentPosition = (Integer) player
					.PEPlayer_GetInfo(243122910);
			duration = currentPosition;
			eventHandler.sendEmptyMessage(443610766);
			break;
		case 443864209:
			// 更新缓冲位置和当前位置
			Integer buffpos = (Integer) player
					.PEPlayer_GetInfo(442120087);
			// -1 means no buffer position is available, so the last known value is kept.
			if (buffpos != -1) {
				bufferPosition = buffpos;
			}
			currentPosition = (Integer) player
					.PEPlayer_GetInfo(243122910);
			eventHandler.sendEmptyMessage(443864209);
			break;
		default:
			break;
		}

	}

	int currentPosition;
	int duration;

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int,
	 * int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// A surface resize recomputes the display rectangle from the new frame and redraws the
		// current frame.
		if (null != player) {
			configureDisplay();
			player.PEPlayer_RedrawFrame();
		}
	}

	/**
	 * Builds the display settings from the surface frame; for example, a frame of
	 * (0,0)-(1920,1080) gives width 1920 and height 1080, and both DPI values take the screen's
	 * densityDpi.
	 */
	private void configureDisplay() {
		Rect frame = surfaceHolder.getSurfaceFrame();
		surfaceHolder.setKeepScreenOn(true);
		PEDisplay disInfo = new PEDisplay();
		disInfo.pixFormat = 474268352;
		disInfo.x = 0;
		disInfo.y = 0;
		disInfo.width = frame.right - frame.left;
		disInfo.height = frame.bottom - frame.top;
		disInfo.horDPI = this.getResources().getDisplayMetrics().densityDpi;
		disInfo.verDPI = this.getResources().getDisplayMetrics().densityDpi;
		if (player != null) {
			player.PEPlayer_SetParam(239982230, disInfo);
		}

		// Mode 0 with a 1:1 width and height ratio is applied, followed by a redraw so the new
		// settings show at once.
		PEAspectRatio disRatio = new PEAspectRatio();
		disRatio.mode = 0;
		disRatio.widthRatio = 1;
		disRatio.heightRatio = 1;
		if (player != null) {
			player.PEPlayer_SetParam(192259021, disRatio);
			player.PEPlayer_RedrawFrame();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface is passed to the player on every creation, because a recreated surface is a
		// new object.
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		if (player != null) {
			player.PEPlayer_SetParam(558728097, surfaceHolder.getSurface());
		}
		if (!started) {
			configureDisplay();
			player.PEPlayer_Start();
			started = true;
		}
		isAppForeground();
		// Resumes when paused unless pendingResume records that playback was already paused before
		// the surface went away; either way the frame is redrawn and the flag cleared.
		if (paused) {
			if (!pendingResume) {
				player.PEPlayer_Play();
				paused = false;
				playButton.setBackgroundResource(R.drawable.pause_icon);
			}
			player.PEPlayer_RedrawFrame();
			pendingResume = false;
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// While the app is still in the foreground, the player is left running when the surface
		// goes away.
		if (isAppForeground()) {
			return;
		}
		if (player != null) {
			// Remembering a pause that came earlier keeps surfaceCreated from resuming what the
			// user had paused.
			if (paused) {
				pendingResume = true;
			}
			player.PEPlayer_Pause();
			paused = true;
			playButton.setBackgroundResource(R.drawable.play_icon);
		}
	}

	//设置音量事件监听
	private SeekBar.OnSeekBarChangeListener volumeChangeListener = new VolumeSeekListener(this);
	/**
	 * Built during field initialisation; onCreate attaches both listeners to their seek bars.
	 */
	private SeekBar.OnSeekBarChangeListener progressChangeListener = new ProgressSeekListener(this);

	//视频下载相关方法
	@Override
	public void onPEPlayerSegMonitor(PESegDownInfo seginfo) {
	}

	@Override
	public void onPEPlayerHttpMonitor(PEHttpDownInfo httpinfo) {
	}

	@Override
	public void onPEPlayerSubtitle() {
	}
}
