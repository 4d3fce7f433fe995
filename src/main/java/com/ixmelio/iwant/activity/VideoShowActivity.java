package com.ixmelio.iwant.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.model.VideoInfo;
import com.ixmelio.iwant.log.request.GetMobileVideoListRequest;
import com.ixmelio.iwant.response.VideoListResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.view.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the video list fetched from the network, with a footer button whose label follows the
 * video app's install or download state. Unread message count is shown in the title bar.
 */
public class VideoShowActivity extends BaseActivity{
ListView listView;
/**
 * Static, so it outlives any one instance. onCreate empties it, onDestroy nulls it, and
 * parseVideoList refills it.
 */
public static List videoList;
public static List getVideoList()
{
	return videoList;
}
// Parses the video list response and fills the list adapter
static void parseVideoList(VideoShowActivity activity, String result)
{
	if(result!=null)
	{
		if(videoList==null)
		{
			videoList=new ArrayList();
		}
		else
		{
			// Clears in place rather than allocating, because an existing adapter holds this same
			// list object.
			videoList.clear();
		}
		try
		{
			JSONObject object=new JSONObject(result);
			if(object.has("contentCount"))
			{
				activity.contentCount=Integer.valueOf(object.getString("contentCount"));
			}
			if(object.has("resultList"))
			{
				JSONArray jsonArray=object.getJSONArray("resultList");
				for(int i=0;i<jsonArray.length();i++)
				{
					VideoInfo item=new VideoInfo();
					JSONObject itemObject=(JSONObject)jsonArray.get(i);
					// Every item must carry all five fields. getString throws JSONException
					// otherwise, and the catch below ends parsing without updating the adapter.
					item.nodeId=itemObject.getString("nodeId");
					item.contentId=itemObject.getString("contentId");
					item.name=itemObject.getString("name");
					item.description=itemObject.getString("desc");
					item.imgUrl=itemObject.getString("imgUrl");
					videoList.add(item);
				}
				// The adapter is created once, on the first response. Later responses only push
				// the refilled list into it.
				if(activity.listAdapter==null)
				{
					activity.listAdapter=new VideoListAdapter(videoList, activity.getApplicationContext());
					activity.listView.setAdapter(activity.listAdapter);
					return;
				}
				activity.listAdapter.setVideos(videoList);
				return;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
ProgressDialog progressDialog5;
Handler handler =new  VideoShowHandler(this);
private ResponseCallback resultListener=new VideoShowCallback(this);
boolean downloading;
int contentCount;
Button downloadButton;
ImageView downloadProgressView;
DisplayMetrics displayMetrics;
/**
 * Every call builds a new dialog and replaces the reference, so only the latest one can be
 * dismissed through progressDialog5.
 */
private void loadVideos()
{
	progressDialog5=new ProgressDialog(this);
	progressDialog5.setMessage("正在努力加载数据中...");
	progressDialog5.show();
	RequestTask task=new RequestTask( new GetMobileVideoListRequest(),
			new VideoListResponse(), resultListener, this,handler);		
	
		RequestManager.getInstance().submit(task);
	
}
Context context;
VideoListAdapter listAdapter;
private TextView newsCountView;
TextView errorTipView;
/**
 * Click handler for the bottom menu, back button and error tip. REORDER_TO_FRONT brings an
 * existing instance of the target activity forward instead of stacking a new one.
 */
public void mainBtClick(View view)
{
	switch(view.getId())
	{
	case R.id.menu_personal_btn:
	{
		Intent intent=new Intent(this.getApplicationContext(),PersonalCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(intent);
    	break;
	}
	case R.id.menu_app_btn:
	{
		Intent intent=new Intent(this.getApplicationContext(),AppManageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    	startActivity(intent);	
    	break;
	}
	case R.id.menu_voice_btn:
	{
		Intent intent = new Intent(this, ShowWebPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("title", "特别推荐");
		intent.putExtra("wapUrl", "http://portal.example/pams2/l/s.do?j=l&p=52&c=39290");				
		startActivity(intent);
		break;
	}
	case R.id.menu_home_btn:
	{
	
			// Home also finishes this screen, so going back from the main screen does not return
			// here.
			Intent intent=new Intent(this.getApplicationContext(),MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	startActivity(intent);
	    	finish();
		
		break;	
	}
	case R.id.tv_err_tip:
	{
		// Tapping the error tip hides it and retries the request.
		errorTipView.setVisibility(View.GONE);
		progressDialog5.show();
		loadVideos();
		break;
	}
	case R.id.back_btn:
	{
	    this.finish();
		break;
	}
	}
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The static list may still hold items from an earlier instance, so it is reset before any
		// new response arrives.
		if(videoList==null)
		{
			videoList=new ArrayList();
		}
		else
		{
			videoList.clear();
		}
		context=this;
		setContentView(R.layout.activity_video_show);
		 newsCountView = (TextView) findViewById(R.id.tv_news_count);
			// The badge is hidden when there are no unread messages. onResume makes it visible
			// again.
			int num = MessageDao.countUnread(getApplicationContext());
			if (num > 0) {
				newsCountView.setText(num + "");
			} else {
				newsCountView.setVisibility(View.INVISIBLE);
			}
		listView=(ListView)findViewById(R.id.lv_video_list);

				// The footer is added before any adapter is set, because the adapter is only set
				// later in the asynchronous response. On older Android versions addFooterView must
				// be called before setAdapter.
				View v=LayoutInflater.from(context).inflate(R.layout.download_video_footer, null);
				downloadButton=(Button)v.findViewById(R.id.btn_download);	
				downloadProgressView=(ImageView)v.findViewById(R.id.iv_download_progress);
				if(CommonUtils.isMobileVideoInstalled(context))
				{
					downloadButton.setText(context.getString(R.string.launch_and_video));
				}
				else
				{
					downloadButton.setText(context.getString(R.string.download_and_video));
				}
				downloadButton.setOnClickListener(new VideoDownloadClickListener(this));
				listView.addFooterView(v);
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		errorTipView=(TextView)findViewById(R.id.tv_err_tip);
		loadVideos();
		// The receiver and filter are built here so they exist before the first onResume registers
		// them.
		progressReceiver = new VideoShowProgressReceiver(this);
		progressFilter = new IntentFilter("com.ixmelio.iwant.DownloadProgressAction");
		
	}
	private VideoShowProgressReceiver progressReceiver;
	private IntentFilter progressFilter;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the static list lets the next onCreate start fresh.
		if(videoList!=null)
		{
			videoList.clear();
			videoList=null;
		}
		// Dismissed so the dialog window does not outlive the activity.
		if(progressDialog5!=null)
		{
			progressDialog5.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume. Each unregister must follow a register, or
		// unregisterReceiver throws IllegalArgumentException.
		unregisterReceiver(progressReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Visibility is set in both branches because onCreate may have made the badge INVISIBLE.
		int num = MessageDao.countUnread(getApplicationContext());
		if (num > 0) {
			newsCountView.setText(num + "");
			newsCountView.setVisibility(View.VISIBLE);
		} else {
			newsCountView.setVisibility(View.INVISIBLE);
		}		
		// Label priority: installed, then downloading, then a downloaded temp file ready to
		// install, otherwise download.
		if(CommonUtils.isMobileVideoInstalled(context))
		{
			downloadButton.setText(context.getString(R.string.launch_and_video));
		}
		else
		{
			if(downloading)
			{
				downloadButton.setText(context.getString(R.string.downloading_and_video));
			}
			else if(StorageUtil.hasTempFile("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk")&&CommonUtils.isVideoDownloaded(context))
			{
				downloadButton.setText(context.getString(R.string.install_and_video));
			}
			else
			{
				downloadButton.setText(context.getString(R.string.download_and_video));
			}
		}
		// The progress indicator is shown only while the downloading flag is set.
		if(downloading)
		{
			downloadProgressView.setVisibility(View.VISIBLE);
		}
		else
		{
			downloadProgressView.setVisibility(View.GONE);	
		}
		registerReceiver(progressReceiver, progressFilter);
	}
}
