/*
 * Binds each package detail to a list row that shows its name, remaining percent, a progress bar,
 * the remaining amount and the total. Rows are reused through a holder kept in the view tag, and
 * missing fields are filled with placeholders before display. The bar colour follows the fraction,
 * and the divider is hidden on the last row.
 */
package com.melrerex.hbx.activity.home;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

/**
 * 描述: 剩余流量详情.
 */
class MDetailAdapter extends BaseListAdapter {

	final MDetailActivity activity;

	public MDetailAdapter(MDetailActivity activity, Context context, List<?> list) {
		super(context, list);

		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MDetailAdapterViewHolder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_m_detail, null);
			// Must be set before the holder is built, since MDetailAdapterViewHolder finds its
			// views through adapter.view.
			view = convertView;

			h = new MDetailAdapterViewHolder(this);
			h.bar.setMax(100);

			convertView.setTag(h);
		} else {
			h = (MDetailAdapterViewHolder) convertView.getTag();
		}

		// A null element is shown as an empty detail, whose percent and remaining amount are 0.
		MDetailEntityDetail data = (MDetailEntityDetail) entityList.get(position);
		if (data == null) {
			data = new MDetailEntityDetail(new MDetailEntity(activity));
		}

		if (TextUtils.isEmpty(data.getUnit())) {
			data.setUnit("M");
		}
		if (TextUtils.isEmpty(data.getProdName())) {
			data.setProdName("- -");
		}
		if (TextUtils.isEmpty(data.getTotalFlow())) {
			data.setTotalFlow("- -");
		}

		h.name.setText(data.getProdName());
		// percent is a fraction of 1: 0.25 shows "剩余：25.0%" and progress 25 out of the max of 100.
		h.percent.setText("剩余：" + (float) (data.getPercent() * 100) + "%");
		h.bar.setProgress((int) (data.getPercent() * 100));
		h.remain.setText("剩余流量：" + data.getRemainFlow() + data.getUnit());
		h.tvTotal.setText("总流量：" + data.getTotalFlow());

		// Over 0.5 is green, above 0.2 up to 0.5 yellow, and 0.2 or less red; for example 0.5
		// exactly gets yellow and 0.75 gets green.
		if (data.getPercent() > 0.5d) {
			h.bar.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.layer_m_detail_green_bar, null));
		} else if (data.getPercent() <= 0.5d && data.getPercent() > 0.2d) {
			h.bar.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.layer_m_detail_yellow_bar, null));
		} else if (data.getPercent() <= 0.2d) {
			h.bar.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.layer_m_detail_red_bar, null));
		}

		if (position == getCount() - 1) {
			h.v.setVisibility(View.INVISIBLE);
		} else {
			h.v.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
