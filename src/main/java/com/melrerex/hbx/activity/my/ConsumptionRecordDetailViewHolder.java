/*
 * Looks up and holds every view of the order-detail layout from the activity once, for the
 * activity and its response callback to fill. It must be built after the activity's layout is
 * added, or findViewById returns null and every field stays null.
 */
package com.melrerex.hbx.activity.my;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class ConsumptionRecordDetailViewHolder {
	final ConsumptionRecordDetailActivity activity;
	
	/**
	 * The clickable area that opens the activity detail page once data has loaded.
	 */
	PercentLinearLayout pllLink;
	ImageView img;
	TextView name;
	TextView newPrice;
	TextView oldPrice;
	TextView sold;
	TextView deadline;
	/**
	 * Its height is set explicitly by setListViewHeight after the adapter is attached.
	 */
	ListView list;
	TextView orderNo;
	TextView time;
	TextView count;
	TextView preferential;
	TextView pay;

	ConsumptionRecordDetailViewHolder(ConsumptionRecordDetailActivity activity) {
		this.activity = activity;
		
		pllLink = (PercentLinearLayout) this.activity.findViewById(R.id.pllLink);
		img = (ImageView) this.activity.findViewById(R.id.img);
		name = (TextView) this.activity.findViewById(R.id.name);
		newPrice = (TextView) this.activity.findViewById(R.id.newPrice);
		oldPrice = (TextView) this.activity.findViewById(R.id.oldPrice);
		sold = (TextView) this.activity.findViewById(R.id.sold);
		deadline = (TextView) this.activity.findViewById(R.id.deadline);
		list = (ListView) this.activity.findViewById(R.id.list);
		orderNo = (TextView) this.activity.findViewById(R.id.orderNo);
		time = (TextView) this.activity.findViewById(R.id.time);
		count = (TextView) this.activity.findViewById(R.id.count);
		preferential = (TextView) this.activity.findViewById(R.id.preferential);
		pay = (TextView) this.activity.findViewById(R.id.pay);
	}
}
