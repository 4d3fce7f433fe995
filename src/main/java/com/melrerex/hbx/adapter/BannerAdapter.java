/*
 * Feeds an indicator view pager from a list of banner ads. Each page is a center-cropped ImageView
 * that loads the banner's image and opens it on click. Each tab is an inflated dot view.
 * updateBanners swaps the list and calls notifyDataSetChanged.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.melrerex.hbx.entity.BannerAd;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

public class BannerAdapter extends IndicatorViewPagerAdapter {

	Context context = null;

	List<BannerAd> banners;

	public BannerAdapter(Context context, List<BannerAd> banners) {
		this.context = context;

		this.banners = banners;
	}

	@Override
	public int getItemPosition(Object obj) {

		// POSITION_NONE marks every existing page as removed, so after notifyDataSetChanged the
		// pager rebuilds pages from the new list instead of keeping old views.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		// A dot view is inflated only when none is passed in, and it is not attached because the
		// container adds it.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.view_tab_banner_dot, container, false);
		}
		return convertView;
	}

	public void updateBanners(List<BannerAd> banners) {

		this.banners = banners;
		// 通知刷新
		notifyDataSetChanged();
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		View view = convertView;

		// A new full-size ImageView is made only when no view is passed in; a passed-in view is
		// cast to ImageView below.
		if (convertView == null) {

			view = new ImageView(this.context);

			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		final ImageView image = (ImageView) view;
		image.setScaleType(ScaleType.CENTER_CROP);

		ImageLoaderManager.getInstance(this.context).displayImage(this.banners.get(position).getImgAddress(), image, R.drawable.img_no_data_panda_cry, true);

		// A new listener is set on each bind, so a reused page view opens the banner at its
		// current position.
		image.setOnClickListener(new BannerClickListener(this, position));

		return view;
	}

	@Override
	public int getCount() {

		return this.banners.size();
	}

}
