/*
 * On a banner tap, opens WebActivity with the banner's url and title as extras, but only when that
 * url is non-empty.
 */
package com.melrerex.hbx.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melrerex.hbx.activity.WebActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerAdapter adapter;

	final int position;

	BannerClickListener(BannerAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {

		// The banner is looked up in the adapter's current list at click time, not captured when
		// the page was bound.
		if (!TextUtils.isEmpty(this.adapter.banners.get(this.position).getUrl())) {
			Intent intent = new Intent(this.adapter.context, WebActivity.class);
			intent.putExtra("url", this.adapter.banners.get(this.position).getUrl());
			intent.putExtra("title", this.adapter.banners.get(this.position).getTitle());
			this.adapter.context.startActivity(intent);
		}
	}

}
