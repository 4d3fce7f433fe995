/*
 * Lists trips in the same time-and-content row layout as footprints, caching views in a TripHolder
 * kept as each row's tag. For a new row, getView sets itemView before building the holder, because
 * the holder finds its views through it. Every space in the step time becomes a line break, so a
 * time with one space shows on two lines. The scene detail fills the content view.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrerex.hbx.entity.game.Trip;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public class TripAdapter extends BaseAdapter {

	private Context context = null;

	private List<Trip> trips = new ArrayList<Trip>();

	private TripHolder holder = null;
	
	View itemView = null;

	public TripAdapter(Context context, List<Trip> trips) {
		super();
		this.context = context;
		this.trips = trips;
	}

	@Override
	public int getCount() {
		return this.trips.size();
	}

	@Override
	public Object getItem(int position) {
		return this.trips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(this.context, R.layout.item_time_content_list, null);
			this.itemView = convertView;

			this.holder = new TripHolder(this);

			convertView.setTag(this.holder);

		} else {

			this.holder = (TripHolder) convertView.getTag();
		}

		// 为item各个控件赋值

		this.holder.timeText.setText(this.trips.get(position).getStepTime().replace(" ", "\n"));

		this.holder.contentText.setText(this.trips.get(position).getSceneDetail());

		return convertView;
	}

}
