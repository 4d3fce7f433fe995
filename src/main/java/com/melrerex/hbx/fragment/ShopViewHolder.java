/*
 * Looks up the shop screen's widgets once from the fragment's inflated view. It must therefore be
 * built after that view exists, which onCreateView ensures by inflating before calling initViews.
 */
package com.melrerex.hbx.fragment;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.common.libs.view.DrawableTextView;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

class ShopViewHolder {
	final ShopFragment fragment;
	DrawableTextView city;
	TextView search;
	ImageView menu;
	PercentLinearLayout pullList;
	/**
	 * pullListParent is the menu container that is brought to front, shown and hidden, while
	 * pullList inside it plays the appear and disappear animations.
	 */
	PercentRelativeLayout pullListParent;
	DrawableTextView electronicCode, pay, ticket, nearby;
	/**
	 * Pulling down reloads page one and pulling up requests the next page, both through this
	 * view's refresh listener.
	 */
	PullToRefreshScrollView refresh;
	ListView list;
	GridView gv;
	/**
	 * Pager whose adapter is replaced with fresh banner pages on each successful load.
	 */
	ViewPager vpBanner;

	ShopViewHolder(ShopFragment fragment) {
		this.fragment = fragment;
		city = (DrawableTextView) fragment.view.findViewById(R.id.city);
		search = (TextView) fragment.view.findViewById(R.id.search);
		menu = (ImageView) fragment.view.findViewById(R.id.menu);
		pullList = (PercentLinearLayout) fragment.view.findViewById(R.id.pullList);
		pullListParent = (PercentRelativeLayout) fragment.view.findViewById(R.id.pullListParent);
		electronicCode = (DrawableTextView) fragment.view.findViewById(R.id.electronicCode);
		pay = (DrawableTextView) fragment.view.findViewById(R.id.pay);
		ticket = (DrawableTextView) fragment.view.findViewById(R.id.ticket);
		nearby = (DrawableTextView) fragment.view.findViewById(R.id.nearby);
		refresh = (PullToRefreshScrollView) fragment.view.findViewById(R.id.refresh);
		list = (ListView) fragment.view.findViewById(R.id.list);
		gv = (GridView) fragment.view.findViewById(R.id.gv);
		vpBanner = (ViewPager) fragment.view.findViewById(R.id.vpBanner);
	}
}
