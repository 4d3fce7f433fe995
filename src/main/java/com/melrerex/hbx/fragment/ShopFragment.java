/*
 * Runs the shop home screen. It inflates its layout once, requests the home page, parses the reply
 * into a ShopPage and fills a banner pager, a hot list and a choiceness grid, giving both lists
 * explicit heights. Pulling down resets pageIndex to 1 and replaces the page; pulling up requests
 * the current pageIndex and appends only its choiceness entries. Taps on items or banners open
 * WebActivity, and a menu button toggles an animated drop-down whose state lives in
 * isMenuAppeared.
 */
package com.melrerex.hbx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.my.ElectronicCodeListActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.activity.shop.PayCodeActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.shop.ShopPage;
import com.melrerex.hbx.entity.shop.ShopPage.Banner;
import com.melrerex.hbx.entity.shop.ShopPage.ChoicenessShop;
import com.melrerex.hbx.entity.shop.ShopPage.HotShop;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.ShUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商超
 */
public class ShopFragment extends BaseFragment implements android.view.View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set true as soon as the menu starts appearing, but set back to false only when the disappear
	 * animation ends or in onStop.
	 */
	boolean isMenuAppeared = false;
	/**
	 * Inflated once and kept across onCreateView calls; ShopViewHolder reads it, so it must be set
	 * before initViews.
	 */
	View view = null;
	ShopViewHolder viewHolder = null;

	private ShopPage entity = new ShopPage();
	private ChoicenessAdapter choicenessAdapter = null;
	private HotAdapter hotAdapter = null;

	private final int PAGE_SIZE = 10;
	/**
	 * Next page to request: reset to 1 for a full reload and raised by one after each parsed
	 * response, so after the first load a pull-up asks for page 2.
	 */
	int pageIndex = 1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		// Of the two views registered for item clicks, only the hot list is a ListView, so any
		// other parent is the grid. The URL appends the activity code and the app's coordinates:
		// code A1 gives detailUrl?activityCode=A1&longitude=X&latitude=Y.
		if (parent instanceof ListView) {
			intent.putExtra("url", entity.getActivityDetailUrl() + "?activityCode="
					+ ((HotShop) hotAdapter.getItem(position)).getActivityCode() + "&longitude="
					+ AppApplication.getInstance().getCoordinateX() + "&latitude="
					+ AppApplication.getInstance().getCoordinateY());
			intent.putExtra("title", ((HotShop) hotAdapter.getItem(position)).getActivityName());
		} else {
			intent.putExtra("url", entity.getActivityDetailUrl() + "?activityCode="
					+ ((ChoicenessShop) choicenessAdapter.getItem(position)).getActivityCode() + "&longitude="
					+ AppApplication.getInstance().getCoordinateX() + "&latitude="
					+ AppApplication.getInstance().getCoordinateY());
			intent.putExtra("title", ((ChoicenessShop) choicenessAdapter.getItem(position)).getActivityName());
		}
		startActivity(intent);
	}

	final void handleData(String content) {
		if (!TextUtils.isEmpty(content)) {
			// Empty content or a null parse result leaves the entity and pageIndex unchanged.
			ShopPage _entity = GsonUtils.fromJson(content, ShopPage.class);
			if (_entity != null) {
				if (pageIndex == 1) {
					entity = _entity;
				} else {
					// Later pages keep the page-one entity, so the banners, hot entries and detail
					// URL stay from page one and only the choiceness list grows.
					entity.getNorActivityList().addAll(_entity.getNorActivityList());
				}
				loadBannerData(entity.getBannerList());
				loadHotData(entity.getHotActivityList());
				loadChoicenessData(entity.getNorActivityList());
				// Raised only after a parse succeeds, so a failed pull-up asks for the same page
				// again.
				pageIndex++;
			}
		}
	}

	private void loadBannerData(List<Banner> bannerList) {
		List<View> views = new ArrayList<View>();
		ImageView iv = null;
		for (final Banner b : bannerList) {
			iv = new ImageView(getActivity());
			// Each banner view carries its Banner as its tag, and the click handler reads it back
			// for the URL and title.
			iv.setTag(b);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", ((Banner) v.getTag()).getBannerUrl());
					intent.putExtra("title", ((Banner) v.getTag()).getBannerName());
					startActivity(intent);
				}
			});
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderManager.getInstance(getContext()).displayImage(b.getBannerImgUrl(), iv,
					R.drawable.img_load_fail, true);
			views.add(iv);
		}
		// the banners are the pages of the banner pager
		final List<View> pages = views;
		// A new pager adapter is set on every load, over the pages built in this call.
		viewHolder.vpBanner.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is returned as the key, so isViewFromObject can compare by
				// identity and destroyItem can cast the key back to a View.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void loadChoicenessData(List<ChoicenessShop> priceList) {
		// Created and attached when the first data arrives; later loads pass the list to update.
		// After page one, the list passed is the entity's accumulated choiceness list.
		if (choicenessAdapter == null) {
			choicenessAdapter = new ChoicenessAdapter(this, getActivity(), priceList);
			viewHolder.gv.setAdapter(choicenessAdapter);
		} else {
			choicenessAdapter.update(priceList);
		}
		setGridViewHeight();
	}

	private void loadHotData(List<HotShop> hotList) {
		if (hotAdapter == null) {
			hotAdapter = new HotAdapter(this, getActivity(), hotList);
			viewHolder.list.setAdapter(hotAdapter);
		} else {
			hotAdapter.update(hotList);
		}
		setListViewHeight();
	}

	private void menuAppear() {
		if (!isMenuAppeared) {
			viewHolder.pullListParent.bringToFront();
			Animation anim = AnimationUtils
					.loadAnimation(getActivity(), R.anim.anim_pull_list_appear);
			viewHolder.pullListParent.setVisibility(View.VISIBLE);
			viewHolder.pullList.startAnimation(anim);
			isMenuAppeared = true;
		} else {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.anim_pull_list_disappear);
			viewHolder.pullList.startAnimation(anim);
			// Hiding the container and clearing the flag wait for the animation end, so a tap
			// during the animation still sees the menu as open.
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					viewHolder.pullListParent.setVisibility(View.INVISIBLE);
					isMenuAppeared = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	final void requestData(String url, JSONObject js, final PullToRefreshBase<ScrollView> refresh) {
		ApiClient.getInstance().request(url, js.toString(), new ResponseListener() {
			// Each request has its own dialog. It exists only when refresh is null, and the same
			// null test guards every dismiss.
			AlertDialog dialog = null;

			@Override
			public void onStart() {
				// A null refresh means a plain load with a blocking dialog. Otherwise no dialog is
				// shown and refresh.onRefreshComplete() runs when the request ends, on success or failure.
				if (refresh == null) {
					dialog = DialogUtils.showLoadingDialog(getActivity(), false);
				}
			}

			@Override
			public void onResponse(String response, String code, String msg) {
				if (refresh == null) {
					dialog.dismiss();
				} else {
					refresh.onRefreshComplete();
				}
				// Only this status code counts as success; any other code shows the server
				// message.
				if ("00000000".equals(code)) {
					handleData(response);
				} else {
					shortToast(msg);
				}
			}

			@Override
			public void onFailure(IOException e) {
				if (refresh == null) {
					dialog.dismiss();
				} else {
					refresh.onRefreshComplete();
				}
				// getResources needs the fragment to be attached, and a failure may arrive after
				// it has been detached.
				if (isAdded()) {
					shortToast(getResources().getString(R.string.network_err));
				}
			}
		});
	}

	private void setGridViewHeight() {
		// Measures every second item, counting each pair as one row of a two-column grid: 5 items
		// measure positions 0, 2 and 4, so three rows are summed. With no items, the height is
		// left as it was.
		if (choicenessAdapter.getCount() > 0) {
			int height = 0;
			View temp = null;
			int i = 0;
			while (i < choicenessAdapter.getCount()) {
				temp = choicenessAdapter.getView(i, null, viewHolder.gv);
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
				i += 2;
			}
			ViewGroup.LayoutParams params = viewHolder.gv.getLayoutParams();
			params.height = height;
			viewHolder.gv.setLayoutParams(params);
		}
	}

	private void setListViewHeight() {
		if (hotAdapter.getCount() > 0) {
			int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			int height = 0;
			// Each row is counted as 0.4 of the screen width, with no measuring. The compound add
			// truncates at each step, so a width of 1080 gives 432 per row and three rows give
			// 1296.
			for (int i = 0; i < hotAdapter.getCount(); i++) {
				height += (screenWidth * 0.4);
			}
			ViewGroup.LayoutParams params = viewHolder.list.getLayoutParams();
			params.height = height;
			viewHolder.list.setLayoutParams(params);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		JSONObject js = new JSONObject();
		pageIndex = 1;
		try {
			js.put("page", pageIndex);
			js.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestData(ShUrls.shHomePageUrl, js, null);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		viewHolder.menu.setOnClickListener(this);
		viewHolder.electronicCode.setOnClickListener(this);
		viewHolder.pay.setOnClickListener(this);
		viewHolder.ticket.setOnClickListener(this);
		viewHolder.nearby.setOnClickListener(this);
		viewHolder.pullListParent.setOnClickListener(this);
		viewHolder.list.setOnItemClickListener(this);
		viewHolder.gv.setOnItemClickListener(this);
		viewHolder.refresh.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				JSONObject js = new JSONObject();
				pageIndex = 1;
				try {
					js.put("page", pageIndex);
					js.put("pageSize", PAGE_SIZE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestData(ShUrls.shHomePageUrl, js, refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// pageIndex is not raised here; handleData raises it once the page has been
				// parsed.
				JSONObject js = new JSONObject();
				try {
					js.put("page", pageIndex);
					js.put("pageSize", PAGE_SIZE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestData(ShUrls.shHomePageUrl, js, refreshView);
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		viewHolder = new ShopViewHolder(this);
	}

	@Override
	public void onClick(View v) {
		// && binds tighter than ||, so the backdrop toggles the menu only while it is open, while
		// the menu button toggles it in either state.
		if (v.equals(viewHolder.pullListParent) && isMenuAppeared || v.equals(viewHolder.menu)) {
			menuAppear();
		} else if (v.equals(viewHolder.electronicCode)) {
			startActivity(new Intent(getActivity(), ElectronicCodeListActivity.class));
		} else if (v.equals(viewHolder.pay)) {
			startActivity(new Intent(getActivity(), PayCodeActivity.class));
		} else if (v.equals(viewHolder.ticket)) {
			startActivity(new Intent(getActivity(), TicketActivity.class));
		} else if (v.equals(viewHolder.nearby)) {
			((MainActivity) getActivity()).shortToast("附近");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views, data and events are set up only on first creation. initViews must come first
		// because the loads and the listeners use viewHolder.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_shop, container, false);
			initViews();
			initData();
			initEvents();
		}
		ViewGroup p = (ViewGroup) view.getParent();
		// A reused view may still be attached to its previous container, and a view can have only
		// one parent, so it is detached before being returned.
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	@Override
	public void onStop() {
		// Hides the menu at once, without animation, and resets the flag, so the menu is closed
		// when the screen returns.
		if (isMenuAppeared) {
			viewHolder.pullListParent.setVisibility(View.INVISIBLE);
			isMenuAppeared = false;
		}
		super.onStop();
	}
}
