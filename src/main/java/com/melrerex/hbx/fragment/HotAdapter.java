/*
 * Binds hot shop entries to list rows, reusing each row's cached holder through the view tag.
 * Every bind resets the image, ticket labels, name, new price and old price, so nothing from a
 * recycled row's earlier entry stays visible.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.entity.shop.ShopPage.HotShop;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.util.List;

class HotAdapter extends BaseListAdapter {
	public HotAdapter(ShopFragment fragment, Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_shop_hot, null);
			this.view = convertView;
			viewHolder = new HotViewHolder(this);
			// The strike-through flag is added only when the row is created, and recycled rows
			// keep it on the old price.
			viewHolder.hotOldPrice.setPaintFlags(viewHolder.hotOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotViewHolder) convertView.getTag();
		}
		HotShop temp = (HotShop) entityList.get(position);
		ImageLoaderManager.getInstance(context).displayImage(temp.getActivityImgUrl(),
				viewHolder.hotImg, R.drawable.img_load_fail, true);

		String[] ticketNames = temp.getTicketNames();
		// Both labels get a visibility in every branch because rows are recycled. No names hides
		// both, one name shows send1 only, and two or more show just the first two: {"A","B","C"}
		// gives send1 "A" and send2 "B".
		if (ticketNames == null || ticketNames.length == 0) {
			viewHolder.send1.setVisibility(View.INVISIBLE);
			viewHolder.send2.setVisibility(View.INVISIBLE);
		} else {
			if (ticketNames.length == 1) {
				viewHolder.send1.setVisibility(View.VISIBLE);
				viewHolder.send2.setVisibility(View.INVISIBLE);
				viewHolder.send1.setText(ticketNames[0]);
			} else {
				viewHolder.send1.setVisibility(View.VISIBLE);
				viewHolder.send2.setVisibility(View.VISIBLE);
				viewHolder.send1.setText(ticketNames[0]);
				viewHolder.send2.setText(ticketNames[1]);
			}
		}

		viewHolder.hotName.setText(temp.getActivityName());
		String priceStr = "\uffe5" + temp.getNewPrice();
		viewHolder.hotNewPrice.setText(priceStr);
		viewHolder.hotOldPrice.setText(temp.getOldPrice());
		return convertView;
	}
}
