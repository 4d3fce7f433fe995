/*
 * Builds the home tab: a native upper part (rotating banner, category grid, cycling notice line, a
 * semicircle gauge and image tiles) above an embedded web page, all filled from one home-page
 * request. onCreateView inflates the layout once and keeps it for later calls. It then runs
 * initViews, initEvents and initData in that order, and initData sends the request whose
 * successful reply handleResponseData parses into mEntity and hands to the load methods. mEntity
 * stays shared state that the click handlers read again, and a background thread posts notices
 * through HomeFragmentHandler to the UI thread. Page and app talk both ways: JavaScript calls the
 * object registered as "app", and the fragment calls appJS.loadingImg back while the user scrolls.
 */
package com.melrerex.hbx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.game.CoinActivity;
import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.activity.home.MDetailActivity;
import com.melrerex.hbx.activity.home.MStoreActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.adapter.BannerAdapter;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.BannerAd;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.AppUpdateUtils;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.melrerex.hbx.view.SemicircleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.BannerComponent;
import com.ixmelio.iwant.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.android.percent.support.PercentLinearLayout;

import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request type tag that doRequest passes back to onFailure and handleResponseData; only
	 * replies carrying it fill or hide the page sections.
	 */
	private final String REQ_TYPE_GET_DATA = "getData";
	/**
	 * Request code for pages opened with startActivityForResult; when such a page returns
	 * RESULT_OK, onActivityResult reloads the data but not the web page.
	 */
	private final int REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK = 1;
	
	/**
	 * Last parsed home-page reply; null until the first successful response, and read again by
	 * onClick and by onCreateView when the kept view is reused.
	 */
	private Entity mEntity;
	
	/**
	 * Notice-cycling thread; it stays non-null from its start until onDestroy interrupts and
	 * clears it, and that is what stops loadNews from starting a second one.
	 */
	private Thread mUpdateNewsThread;
	
	private BannerComponent mBannerComponent;
	private BannerAdapter mBannerAdapter;
	
	private GridViewAdapter mGridViewAdapter;
	
	/**
	 * Set by the first stopLoading call, so the scroll listener is registered once however often
	 * the page reports its height.
	 */
	private boolean mScrollListenerAdded;
	
	/**
	 * Created in initData before any request, on the thread that runs it, so notice messages and
	 * posted runnables are handled on that thread's looper.
	 */
	HomeFragmentHandler mHandler;
	
	ViewHolder mViewHolder;

	/**
	 * Inflates and wires the layout only when the inherited view field is still null; later calls
	 * reuse the same view and its state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, container, false);
			initViews();
			initEvents();
			initData();
		} else if (mEntity != null) {
			// Back from another tab: onDestroy stopped the notice thread, so start it again.
			loadNews(mEntity);
		}
		// The kept view may still be attached to the previous container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * Needs mViewHolder from initViews. loadBanner(null) only builds the banner component with an
	 * empty adapter for the reply to fill, and loadBaseData(true) asks for the web page to be
	 * loaded once the reply succeeds.
	 */
	@Override
	protected void initData() {
		super.initData();
		mHandler = new HomeFragmentHandler(this);
		loadBanner(null);
		loadBaseData(true);
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.gvCategory.setOnItemClickListener(this);
		mViewHolder.tvNews.setOnClickListener(this);
		mViewHolder.ivGameMap.setOnClickListener(this);
		mViewHolder.ivMBg.setOnClickListener(this);
		mViewHolder.ivPart1Url1.setOnClickListener(this);
		mViewHolder.ivPart1Url2.setOnClickListener(this);
		// Both the web view and the pull-to-refresh scroll view are passed to
		// disableHorizontalScroll.
		BaseActivity.disableHorizontalScroll(mViewHolder.wvTbs);
		BaseActivity.disableHorizontalScroll(mViewHolder.ptrsSvParent);
		// 设置刷新页面
		mViewHolder.ptrsSvParent.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Completes the pull gesture at once rather than after the reply; the reload then
				// shows its own loading dialog and also reloads the web page on success.
				refreshView.onRefreshComplete();
				loadBaseData(true);
			}
		});
	}
	
	/**
	 * The ViewHolder constructor reads from the inflated view, so this must run after inflation.
	 * The page gets JsInterfaceObject under the name "app", and its link navigation goes through
	 * the client set below.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new ViewHolder();
		WebActivity.initX5WebView(mViewHolder.wvTbs);
		mViewHolder.wvTbs.addJavascriptInterface(new JsInterfaceObject(), "app");
		mViewHolder.wvTbs.setWebChromeClient(new WebChromeClient());
		mViewHolder.wvTbs.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Every link the page tries to open goes to a new WebActivity instead, and
				// returning true keeps the embedded view on its own page.
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK) {
				loadBaseData(false);
			}
		}
	}

	/**
	 * Interrupting makes the notice loop stop at its next check of the flag; clearing the field
	 * lets a later loadNews call start a fresh thread.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUpdateNewsThread != null) {
			mUpdateNewsThread.interrupt();
			mUpdateNewsThread = null;
		}
	}

	/**
	 * The notice line's tag is the notice that HomeFragmentHandler last set, so the opened link
	 * matches the text on screen. The two image tiles use entries 0 and 1 of otherConfig, and the
	 * try blocks turn a missing entity, config or entry into a click that does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.tvNews)) {
			Entity.NoticeConfig data = (Entity.NoticeConfig) v.getTag();
			if (data != null && !TextUtils.isEmpty(data.getLinkUrl())) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", data.getLinkUrl());
				intent.putExtra("title", data.getTitle());
				startActivityForResult(intent, REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK);
			}
		}else if (v.equals(mViewHolder.ivGameMap)) {
			startActivity(new Intent(getActivity(), GameActivity.class));
		}else if (v.equals(mViewHolder.ivMBg)) {
			startActivity(new Intent(getActivity(), MDetailActivity.class));
		}else if (v.equals(mViewHolder.ivPart1Url1)) {
			try {
				if (!TextUtils.isEmpty(mEntity.getFlowConfig().getOtherConfig().get(0).getLinkUrl())) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", mEntity.getFlowConfig().getOtherConfig().get(0).getLinkUrl());
					intent.putExtra("title", mEntity.getFlowConfig().getOtherConfig().get(0).getTitle());
					startActivityForResult(intent, REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK);
				}
			} catch (Exception e) {
			}
		}else if (v.equals(mViewHolder.ivPart1Url2)) {
			try {
				if (!TextUtils.isEmpty(mEntity.getFlowConfig().getOtherConfig().get(1).getLinkUrl())) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", mEntity.getFlowConfig().getOtherConfig().get(1).getLinkUrl());
					intent.putExtra("title", mEntity.getFlowConfig().getOtherConfig().get(1).getTitle());
					startActivityForResult(intent, REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Positions are fixed, so cells 0, 1 and 3 open their screens whatever the icon data holds;
	 * only position 2 reads its item and does nothing when that link is empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// M币
			startActivity(new Intent(getActivity(), MStoreActivity.class));
			break;

		case 1:
			// M币（活动页）
			startActivity(new Intent(getActivity(), CoinActivity.class));
			break;
			
		case 2:
			// 领取流量
			String linkUrl = ((Entity.IconConfig) mGridViewAdapter.getItem(2)).getLinkUrl();
			if (!TextUtils.isEmpty(linkUrl)) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", linkUrl);
				startActivityForResult(intent, REQUEST_CODE_UPDATE_UI_WHEN_RETURN_BACK);
			}
			break;
			
		case 3:
			// 领券中心
			startActivity(new Intent(getActivity(), TicketActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts the logged-in user's mobile to the home-page URL. showDialog is passed on as
	 * doRequest's loadH5 and reaches handleResponseData as loadFirst, so true also reloads the web
	 * page, while onStart shows the loading dialog in both cases.
	 */
	final void loadBaseData(boolean showDialog) {
		JSONObject mParams = new JSONObject();
		try {
			mParams.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		doRequest(HbxUrls.homePage510Url, mParams, REQ_TYPE_GET_DATA, showDialog);
	}
	
	private void doRequest(String url, JSONObject params, final String requestType, final boolean loadH5) {
		ApiClient.getInstance().request(url, params.toString(), new ResponseListener() {
			
			// Held by this listener so each request closes the dialog it opened, whether it ends
			// in onResponse or onFailure.
			AlertDialog dialog = null;
			
			@Override
			public void onStart() {
				dialog = DialogUtils.showLoadingDialog(getActivity(), false);
			}

			@Override
			public void onResponse(String data, String code, String desc) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Only this code counts as success; any other code shows the server's description,
				// or the generic server error when that is empty, and only while the fragment is
				// added.
				if ("00000000".equals(code)) {
					handleResponseData(requestType, data, loadH5);
				} else if (isAdded()) { // else the user has left the tab
					if (TextUtils.isEmpty(desc)) {
						shortToast(getString(R.string.server_err));
					}else {
						shortToast(desc);
					}
				}
			}
			
			@Override
			public void onFailure(IOException e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// A network failure of the data request hides both native sections; the next
				// success in handleResponseData shows them again.
				if (requestType.equals(REQ_TYPE_GET_DATA)) {
					mViewHolder.pllPartOne.setVisibility(View.GONE);
					mViewHolder.pllPartTwo.setVisibility(View.GONE);
				}
				if (isAdded()) {
					shortToast(getString(R.string.network_err));
				}
			}
		});
	}
	
	/**
	 * Acts only on REQ_TYPE_GET_DATA. It normalises the parsed entity, then fills banner, grid,
	 * notices and gauge, then the flowConfig views, and finally reloads the web page when
	 * loadFirst is true.
	 */
	final void handleResponseData(String requestType, String data, boolean loadFirst) {
		if (requestType.equals(REQ_TYPE_GET_DATA)) {
			mViewHolder.pllPartOne.setVisibility(View.VISIBLE);
			mViewHolder.pllPartTwo.setVisibility(View.VISIBLE);
			// A null parse result becomes an empty Entity, so the steps below still run with every
			// list empty and flowConfig null.
			mEntity = (Entity) GsonUtils.fromJson(data, Entity.class);
			if (mEntity == null)
				mEntity = new Entity();
			
			// Null lists become empty lists so the loops and isEmpty checks below never meet null;
			// an empty list in the reply is treated the same as a missing one.
			if (mEntity.getBannerConfig() == null || mEntity.getBannerConfig().isEmpty()) {
				mEntity.setBannerConfig(new ArrayList<Entity.BannerConfig>());
			}
			if (mEntity.getNoticeConfig() == null || mEntity.getNoticeConfig().isEmpty()) {
				mEntity.setNoticeConfig(new ArrayList<Entity.NoticeConfig>());
			}
			if (mEntity.getIconConfig() == null || mEntity.getIconConfig().isEmpty()) {
				mEntity.setIconConfig(new ArrayList<Entity.IconConfig>());
			}
			// 轮播
			loadBanner(mEntity);
			// 图标
			loadGridViewData(mEntity);
			// 消息通知
			loadNews(mEntity);
			// m饭
			loadM(mEntity);
			// 其他
			try {
				// Each flowConfig field has its own try, so a missing flowConfig or sub-block
				// skips only that view and the others still fill.
				mViewHolder.tvTitle.setText(mEntity.getFlowConfig().getIconName());
			} catch (Exception e) {
			}
			try {
				ImageLoaderManager.getInstance(getContext()).displayImage(mEntity.getFlowConfig().getIconImg(), mViewHolder.ivTitle, R.drawable.img_no_data_panda_cry, true);
			} catch (Exception e) {
			}
			try {
				mViewHolder.tvGameMap.setText(mEntity.getFlowConfig().getGameBlockConfig().getSceneName());
			} catch (Exception e) {
			}
			try {
				ImageLoaderManager.getInstance(getContext()).displayImage(mEntity.getFlowConfig().getGameBlockConfig().getBgImg(), mViewHolder.ivGameMap, R.drawable.img_no_data_panda_cry, true);
			} catch (Exception e) {
			}
			try {
				ImageLoaderManager.getInstance(getContext()).displayImage(mEntity.getFlowConfig().getOtherConfig().get(0).getBgImg(), mViewHolder.ivPart1Url1, R.drawable.img_no_data_panda_cry, true);
			} catch (Exception e) {
			}
			try {
				ImageLoaderManager.getInstance(getContext()).displayImage(mEntity.getFlowConfig().getOtherConfig().get(1).getBgImg(), mViewHolder.ivPart1Url2, R.drawable.img_no_data_panda_cry, true);
			} catch (Exception e) {
			}
			// The current time in milliseconds is appended as the query, so each load requests a
			// URL that differs from the previous one.
			if (loadFirst) {
				mViewHolder.wvTbs.loadUrl(HbxUrls.hbxBaseUrl + "/page/app/index.html?" + System.currentTimeMillis());
			}
		}
	}
	
	/**
	 * The first call, made from initData, builds the component with a 3 s auto-play over an empty
	 * adapter. Later calls map each BannerConfig to a BannerAd (image, link, title); a null entity
	 * or null list changes nothing. For example, a reply with two banners gives a two-item list
	 * handed to updateBanners.
	 */
	private void loadBanner(Entity entity) {
		if (mBannerComponent == null) {
			mBannerComponent = new BannerComponent(mViewHolder.fivBannerDot, mViewHolder.vpBanner, false);
			// 轮播间隔3s
			mBannerComponent.setAutoPlayTime(3 * 1000L);
			mBannerAdapter = new BannerAdapter(getActivity(), new ArrayList<BannerAd>());
			mBannerComponent.setAdapter(mBannerAdapter);
			mBannerComponent.startAutoPlay();
		}else {
			List<BannerAd> data = new ArrayList<>();
			if (entity != null && entity.getBannerConfig() != null) {
				for (Entity.BannerConfig xbanner : entity.getBannerConfig()) {
					BannerAd ad = new BannerAd();
					ad.setImgAddress(xbanner.getBgImg());
					ad.setUrl(xbanner.getLinkUrl());
					ad.setTitle(xbanner.getTitle());
					data.add(ad);
				}
				// A new adapter is created only when none exists yet; otherwise updateBanners
				// swaps the list, so an empty config leaves the banner with no items.
				if (mBannerAdapter == null) {
					mBannerAdapter = new BannerAdapter(getActivity(), data);
					mBannerComponent.setAdapter(mBannerAdapter);
				}else {
					mBannerAdapter.updateBanners(data);
				}
			}
		}
	}
	
	/**
	 * An empty icon list leaves the grid as it was, so the previous icons stay after a reply with
	 * none. The first non-empty list creates and attaches the adapter, and later lists go to
	 * update.
	 */
	private void loadGridViewData(Entity entity) {
		if (entity.getIconConfig() != null && !entity.getIconConfig().isEmpty()) {
			if (mGridViewAdapter == null) {
				mGridViewAdapter = new GridViewAdapter(getContext(), entity.getIconConfig());
				mViewHolder.gvCategory.setAdapter(mGridViewAdapter);
			}else {
				mGridViewAdapter.update(entity.getIconConfig());
			}
		}
	}
	
	/**
	 * Parses percent from its string form as a fraction; for example "0.35" gives progress 35 and
	 * falls into the middle colour band. Any exception, such as a null block or an unparsable
	 * percent, is printed and ends the method, so the views after the failing step keep their old
	 * values.
	 */
	private void loadM(Entity entity) {
		try {
			ImageLoaderManager.getInstance(getContext()).displayImage(entity.getFlowConfig().getFlowBlockConfig().getBgImg(), mViewHolder.ivMBg, R.drawable.img_no_data_panda_cry, true);
			float percent = Float.valueOf(entity.getFlowConfig().getFlowBlockConfig().getPercent());
			mViewHolder.svM.setmProgressValue((int)(percent * 100.0));
			mViewHolder.tvMValue.setText(entity.getFlowConfig().getFlowBlockConfig().getRemain());
			mViewHolder.tvMUnit.setText(entity.getFlowConfig().getFlowBlockConfig().getUnit());
			// 背景色
			mViewHolder.svM.setmCircleBackground(Color.parseColor("#DCDCDC"));
			// 进度条颜色
			if (percent > 0.5) {
				// Three bands: above 0.5, above 0.2 up to 0.5, and 0.2 or below; exactly 0.5 gets
				// the middle colour and exactly 0.2 the last.
				mViewHolder.svM.setmProgressColor(Color.parseColor("#4CDCA2"));
			}else if (percent <= 0.5 && percent > 0.2) {
				mViewHolder.svM.setmProgressColor(Color.parseColor("#FB9A06"));
			}else if (percent <= 0.2) {
				mViewHolder.svM.setmProgressColor(Color.parseColor("#E63C5A"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The thread is started once until onDestroy stops it; later responses don't restart it, so it
	 * keeps cycling the notices of the entity it was given.
	 */
	private void loadNews(final Entity entity) {
		if (mUpdateNewsThread == null) {
			mUpdateNewsThread = new Thread(new Runnable() {
				
				public void run() {

					// With no notices, run returns at once without sending a message, and the
					// field still holds the finished thread.
					int index = 0;
					if (entity.getNoticeConfig() != null && !entity.getNoticeConfig().isEmpty()) {
						// Runs until the fragment is destroyed or the application holds no activity,
						// showing one notice every 3 s; with 3 notices the index goes 0, 1, 2, 0, ...
						while (!Thread.currentThread().isInterrupted() && AppApplication.getInstance().getActivities().size() > 0) {
							Message message = new Message();
							message.what = HomeFragmentHandler.UPDATE_NEWS;
							message.obj = entity.getNoticeConfig().get(index);
							mHandler.sendMessage(message);
							SystemClock.sleep(3 * 1000L);
							index++;
							// Wraps back to the first notice after the last one; the size is read
							// on every pass from the list the entity holds.
							if (index >= entity.getNoticeConfig().size()) {
								index = 0;
							}
						}
					}
				}
			});
			mUpdateNewsThread.start();
		}
	}
	
	/**
	 * Renders each IconConfig as an image plus a title, reusing convertView and the holder stored
	 * in its tag. The image at position 1 starts the zoom animation every time that cell is bound.
	 */
	class GridViewAdapter extends BaseListAdapter {
		
		public GridViewAdapter(Context context, List entityList) {
			super(context, entityList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdapterViewHolder adapterViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(HomeFragment.this.getContext(), R.layout.item_home_page_gv_category, null);
				// view must be set before AdapterViewHolder is built, because its constructor
				// finds the cell's children through view.
				view = convertView;
				adapterViewHolder = new AdapterViewHolder();
				convertView.setTag(adapterViewHolder);
			}else {
				adapterViewHolder = (AdapterViewHolder) convertView.getTag();
			}
			Entity.IconConfig entity = (Entity.IconConfig) entityList.get(position);
			ImageLoaderManager.getInstance(context).displayImage(entity.getBgImg(), adapterViewHolder.img, R.drawable.img_no_data_panda_cry, true);
			adapterViewHolder.txt.setText(entity.getTitle());
			// 设置G币动画
			if (position == 1) {
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.set_coin_zoom);
				adapterViewHolder.img.startAnimation(anim);
			}
			return convertView;
		}
		
		/**
		 * Child views of one grid cell; built only for a freshly inflated cell and then kept as
		 * its tag.
		 */
		final class AdapterViewHolder {
			ImageView img;
			TextView txt;
			
			AdapterViewHolder() {
				img = (ImageView) view.findViewById(R.id.img);
				txt = (TextView) view.findViewById(R.id.txt);
			}
		}
	}

	final class JsInterfaceObject {
		
		/**
		 * Returns a JSON string with the user's mobile, its AES form, the app version code and the
		 * fixed os value; on a JSONException the error is printed and whatever was already put is
		 * returned.
		 */
		@JavascriptInterface
		public String getInfo() {
			JSONObject object = new JSONObject();
			try {
				object.put("phoneNumber", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
				// 需要aes解密
				object.put("telNumber", AppApplication.getInstance().getLoginUser().getHbx().getMobileAES());
				object.put("verNo", AppUpdateUtils.getVersionCode(getActivity()));
				object.put("os", "android");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}
		
		/**
		 * The page calls this with its content height. The work is posted to mHandler so the view
		 * changes run on that handler's thread rather than on the caller's.
		 */
		@JavascriptInterface
		public void stopLoading(final int height) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (height > 0) {
						ViewGroup.LayoutParams lp = mViewHolder.wvTbs.getLayoutParams();
						// The height is scaled by screen density; for example 600 × 3.0 gives 1800
						// pixels. A height of 0 or less keeps the current layout height.
						lp.height = (int)(height * BaseActivity.density);
						mViewHolder.wvTbs.setLayoutParams(lp);
					}
					if (mScrollListenerAdded) {
						return;
					}
					mScrollListenerAdded = true;
					// 当显示html加载状态时，监听滚动
					mViewHolder.ptrsSvParent.getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
						
						// Thread time of the last call into the page, used to space calls at least
						// 100 ms apart.
						long initTime = SystemClock.currentThreadTimeMillis();
						int initY = 0;
						
						@Override
						public void onScrollChanged() {
							// y is how far the scroll has moved past the native part above the web
							// view; for example scrollY 1500 with a 900 px llNoWeb gives 600, sent
							// as 200 at density 3.
							int y = mViewHolder.ptrsSvParent.getRefreshableView().getScrollY() - mViewHolder.llNoWeb.getHeight();
							long cTime = SystemClock.currentThreadTimeMillis() - initTime;
							// The page is called only once 100 ms of thread time have passed since
							// the last call and y differs from the value stored then.
							if (cTime >= 100 && initY != y) {
								executeJs((int)(y / BaseActivity.density), (int)(BaseActivity.screenHeight / BaseActivity.density));
							}
						}
						
						// Calls the page's appJS.loadingImg with the offset and screen height in
						// density-independent units, then records the time and offset for the
						// throttle above.
						private void executeJs(int y, int screenHeight) {
							mViewHolder.wvTbs.loadUrl("javascript:appJS.loadingImg(" + y + "," + screenHeight + ")");
							initTime = SystemClock.currentThreadTimeMillis();
							initY = y;
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * Static, with only a weak reference to the fragment, so queued messages don't keep the
	 * fragment reachable; once it has been collected, UPDATE_NEWS messages are dropped.
	 */
	final static class HomeFragmentHandler extends Handler {
		
		public static final int UPDATE_NEWS = 0;

		private WeakReference<HomeFragment> mWeakReference;

        public HomeFragmentHandler(HomeFragment reference) {
			mWeakReference = new WeakReference<>(reference);
		}

		@Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case UPDATE_NEWS:
				if (mWeakReference.get() == null) {
					break;
				}
				Entity.NoticeConfig entity = (Entity.NoticeConfig) msg.obj;
				// The notice is stored as the tag so onClick opens the link of whichever notice is
				// on screen.
				mWeakReference.get().mViewHolder.tvNews.setTag(entity);
				mWeakReference.get().mViewHolder.tvNews.setText(entity.getTitle());
				break;

			default:
				break;
			}
        }
    }
	
	/**
	 * Every child is looked up from the fragment's inflated view, so an instance can only be
	 * created after inflation, as initViews does.
	 */
	final class ViewHolder {

		LinearLayout llNoWeb;
		PercentLinearLayout pllPartOne;
		PercentLinearLayout pllPartTwo;
		PullToRefreshScrollView ptrsSvParent;
		PercentLinearLayout pllParent;
		ViewPager vpBanner;
		FixedIndicatorView fivBannerDot;
		GridView gvCategory;
		TextView tvNews;
		ImageView ivTitle;
		TextView tvTitle;
		ImageView ivGameMap;
		TextView tvGameMap;
		ImageView ivMBg;
		SemicircleView svM;
		TextView tvMValue;
		TextView tvMUnit;
		ImageView ivPart1Url1;
		ImageView ivPart1Url2;
		WebView wvTbs;

        ViewHolder() {
			llNoWeb = (LinearLayout) view.findViewById(R.id.llNoWeb);
			pllPartOne = (PercentLinearLayout) view.findViewById(R.id.pllPartOne);
			pllPartTwo = (PercentLinearLayout) view.findViewById(R.id.pllPartTwo);
			ptrsSvParent = (PullToRefreshScrollView) view.findViewById(R.id.ptrsSvParent);
			pllParent = (PercentLinearLayout) view.findViewById(R.id.pllParent);
			vpBanner = (ViewPager) view.findViewById(R.id.vpBanner);
			fivBannerDot = (FixedIndicatorView) view.findViewById(R.id.fivBannerDot);
			gvCategory = (GridView) view.findViewById(R.id.gvCategory);
			tvNews = (TextView) view.findViewById(R.id.tvNews);
			ivTitle = (ImageView) view.findViewById(R.id.ivTitle);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			ivGameMap = (ImageView) view.findViewById(R.id.ivGameMap);
			tvGameMap = (TextView) view.findViewById(R.id.tvGameMap);
			ivMBg = (ImageView) view.findViewById(R.id.ivMBg);
			svM = (SemicircleView) view.findViewById(R.id.svM);
			tvMValue = (TextView) view.findViewById(R.id.tvMValue);
			tvMUnit = (TextView) view.findViewById(R.id.tvMUnit);
			ivPart1Url1 = (ImageView) view.findViewById(R.id.ivPart1Url1);
			ivPart1Url2 = (ImageView) view.findViewById(R.id.ivPart1Url2);
			wvTbs = (WebView) view.findViewById(R.id.wvTbs);
        }
	}
	
	/**
	 * Model of the home-page reply, filled by GsonUtils.fromJson in handleResponseData, with field
	 * names matching the reply's keys. The null lists are replaced with empty ones there, but
	 * flowConfig may stay null, which is why its readers wrap each access in a try.
	 */
	final class Entity extends com.melrerex.hbx.entity.BaseEntity {
		private List<BannerConfig> bannerConfig;
		private FlowConfig flowConfig;
		private List<IconConfig> iconConfig;
		private List<NoticeConfig> noticeConfig;
		
		public List<BannerConfig> getBannerConfig() {
			return bannerConfig;
		}

		public FlowConfig getFlowConfig() {
			return flowConfig;
		}

		public List<IconConfig> getIconConfig() {
			return iconConfig;
		}
		
		public List<NoticeConfig> getNoticeConfig() {
			return noticeConfig;
		}

		public void setBannerConfig(List<BannerConfig> bannerConfig) {
			this.bannerConfig = bannerConfig;
		}

		public void setFlowConfig(FlowConfig flowConfig) {
			this.flowConfig = flowConfig;
		}

		public void setIconConfig(List<IconConfig> iconConfig) {
			this.iconConfig = iconConfig;
		}

		public void setNoticeConfig(List<NoticeConfig> noticeConfig) {
			this.noticeConfig = noticeConfig;
		}

		final class BannerConfig {
			private String bgImg;
			private String linkUrl;
			private String title;
			
			private BannerConfig() {
			}
			
			public String getBgImg() {
				return bgImg;
			}
			public String getLinkUrl() {
				return linkUrl;
			}
			
			public String getTitle() {
				return title;
			}
			public void setBgImg(String bgImg) {
				this.bgImg = bgImg;
			}
			public void setLinkUrl(String linkUrl) {
				this.linkUrl = linkUrl;
			}
			
			public void setTitle(String title) {
				this.title = title;
			}
		}

		/**
		 * Holds the title icon and name, the game block, the gauge block and otherConfig, whose
		 * entries 0 and 1 feed the two image tiles and their clicks.
		 */
		final class FlowConfig {
			private FlowBlockConfig flowBlockConfig;
			private GameBlockConfig gameBlockConfig;
			private String iconImg;
			private String iconName;
			private List<OtherConfig> otherConfig;
			
			private FlowConfig() {
			}
			
			public FlowBlockConfig getFlowBlockConfig() {
				return flowBlockConfig;
			}
			public GameBlockConfig getGameBlockConfig() {
				return gameBlockConfig;
			}
			public String getIconImg() {
				return iconImg;
			}
			public String getIconName() {
				return iconName;
			}
			public List<OtherConfig> getOtherConfig() {
				return otherConfig;
			}
			public void setFlowBlockConfig(FlowBlockConfig flowBlockConfig) {
				this.flowBlockConfig = flowBlockConfig;
			}
			public void setGameBlockConfig(GameBlockConfig gameBlockConfig) {
				this.gameBlockConfig = gameBlockConfig;
			}
			public void setIconImg(String iconImg) {
				this.iconImg = iconImg;
			}
			public void setIconName(String iconName) {
				this.iconName = iconName;
			}
			public void setOtherConfig(List<OtherConfig> otherConfig) {
				this.otherConfig = otherConfig;
			}
			
			/**
			 * Every value is a string; loadM parses percent as a float fraction and shows remain
			 * and unit as text.
			 */
			final class FlowBlockConfig {
				private String bgImg;
				private String percent;
				private String remain;
				private String unit;
				
				private FlowBlockConfig() {
				}
				
				public String getBgImg() {
					return bgImg;
				}
				public String getPercent() {
					return percent;
				}
				public String getRemain() {
					return remain;
				}
				public String getUnit() {
					return unit;
				}
				public void setBgImg(String bgImg) {
					this.bgImg = bgImg;
				}
				public void setPercent(String percent) {
					this.percent = percent;
				}
				public void setRemain(String remain) {
					this.remain = remain;
				}
				public void setUnit(String unit) {
					this.unit = unit;
				}
			}
			
			/**
			 * Supplies the game tile's background image and the scene name shown under it.
			 */
			final class GameBlockConfig {
				private String bgImg;
				private String sceneName;
				
				private GameBlockConfig() {
				}
				
				public String getBgImg() {
					return bgImg;
				}
				public String getSceneName() {
					return sceneName;
				}
				public void setBgImg(String bgImg) {
					this.bgImg = bgImg;
				}
				public void setSceneName(String sceneName) {
					this.sceneName = sceneName;
				}
				
			}
			
			/**
			 * One image tile: its background image, plus the link and title that onClick passes to
			 * WebActivity.
			 */
			final class OtherConfig {
				private String bgImg;
				private String linkUrl;
				private String title;
				
				private OtherConfig() {
				}
				
				public String getBgImg() {
					return bgImg;
				}
				public String getLinkUrl() {
					return linkUrl;
				}
				public String getTitle() {
					return title;
				}
				public void setBgImg(String bgImg) {
					this.bgImg = bgImg;
				}
				public void setLinkUrl(String linkUrl) {
					this.linkUrl = linkUrl;
				}
				public void setTitle(String title) {
					this.title = title;
				}
			}
		}

		/**
		 * One grid cell: image and title for GridViewAdapter; only the link of the item at
		 * position 2 is read, by onItemClick.
		 */
		final class IconConfig {
			private String bgImg;
			private String linkUrl;
			private String title;
			
			private IconConfig() {
			}
			
			public String getBgImg() {
				return bgImg;
			}
			public String getLinkUrl() {
				return linkUrl;
			}
			public String getTitle() {
				return title;
			}
			public void setBgImg(String bgImg) {
				this.bgImg = bgImg;
			}
			public void setLinkUrl(String linkUrl) {
				this.linkUrl = linkUrl;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			
		}
		
		/**
		 * One line of the rotating notice; the title is shown and the link opened by onClick.
		 */
		final class NoticeConfig {
			private String bgImg;
			private String linkUrl;
			private String title;
			
			private NoticeConfig() {
			}
			
			public String getBgImg() {
				return bgImg;
			}
			public String getLinkUrl() {
				return linkUrl;
			}
			public String getTitle() {
				return title;
			}
			public void setBgImg(String bgImg) {
				this.bgImg = bgImg;
			}
			public void setLinkUrl(String linkUrl) {
				this.linkUrl = linkUrl;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			
		}
	}
}
