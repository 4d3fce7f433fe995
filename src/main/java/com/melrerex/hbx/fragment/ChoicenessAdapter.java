/*
 * Binds choiceness shop entries to grid cells. Each cell is inflated once and keeps its view
 * holder in its tag. A recycled cell reuses that holder, and its image, name and price are then
 * reset for the entry at the position.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.entity.shop.ShopPage.ChoicenessShop;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.util.List;

class ChoicenessAdapter extends BaseListAdapter {
	public ChoicenessAdapter(ShopFragment fragment, Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoicenessViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gv_shop_choiceness, null);
			// The holder constructor reads the adapter's view field, so that field must be set to
			// the new cell before the holder is built.
			this.view = convertView;
			viewHolder = new ChoicenessViewHolder(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChoicenessViewHolder) convertView.getTag();
		}
		ChoicenessShop temp = (ChoicenessShop) entityList.get(position);
		ImageLoaderManager.getInstance(context).displayImage(temp.getActivityImgUrl(),
				viewHolder.img, R.drawable.img_load_fail, true);
		viewHolder.name.setText(temp.getActivityName());
		String priceStr = "\uffe5" + temp.getNewPrice();
		viewHolder.price.setText(priceStr);
		return convertView;
	}
}
