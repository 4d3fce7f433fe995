/*
 * Lists footprints in a time-and-content row layout, caching each row's views in a FootprintHolder
 * stored as the row's tag. For a new row, getView sets itemView before building the holder,
 * because the holder finds its views through that field. Every space in a time is turned into a
 * line break, so a time with one space shows on two lines.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrerex.hbx.entity.game.Footprint;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public class FootprintAdapter extends BaseAdapter {

	private Context context = null;

	private List<Footprint> footprints = new ArrayList<Footprint>();

	/**
	 * Holder of the row currently being bound, reassigned on each getView call.
	 */
	private FootprintHolder holder = null;
	
	View itemView = null;

	public FootprintAdapter(Context context, List<Footprint> footprints) {
		super();
		this.context = context;
		this.footprints = footprints;
	}

	@Override
	public int getCount() {
		return this.footprints.size();
	}

	@Override
	public Object getItem(int position) {
		return this.footprints.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(this.context, R.layout.item_time_content_list, null);
			// Must be set before new FootprintHolder(this), which reads itemView to find its text
			// views.
			this.itemView = convertView;

			this.holder = new FootprintHolder(this);

			convertView.setTag(this.holder);

		} else {

			this.holder = (FootprintHolder) convertView.getTag();
		}

		// 为item各个控件赋值

		this.holder.timeText.setText(this.footprints.get(position).getTime().replace(" ", "\n"));

		this.holder.contentText.setText(this.footprints.get(position).getDetail());

		return convertView;
	}

}
