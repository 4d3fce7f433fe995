package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one row per code, showing its image, name, expiry date and code count.
 */
class ElectronicCodeAdapter extends BaseListAdapter {
	
	final ElectronicCodeListActivity activity;
	
	private List<ElectronicCodeEntity> mEntityList = new ArrayList<ElectronicCodeEntity>();
	
	public ElectronicCodeAdapter(ElectronicCodeListActivity activity, Context context, List mList) {
		super(context, mList);
		this.activity = activity;
		// This keeps the activity's own list rather than a copy, so entries the activity appends
		// show up after a notify.
		this.mEntityList = mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ElectronicCodeItemHolder holder = null;
		if (convertView == null) {
			// view must be set before the holder is built, because the holder finds its child
			// views through adapter.view.
			view = View.inflate(context, R.layout.item_electronic_code, null);
			convertView = view;
			holder = new ElectronicCodeItemHolder(this);
			convertView.setTag(holder);
		} else {
			holder = (ElectronicCodeItemHolder) convertView.getTag();
		}
		ImageLoaderManager.getInstance(context).displayImage(mEntityList.get(position).getActivityImgUrl(), holder.img, R.drawable.img_load_fail, true);
		holder.name.setText(mEntityList.get(position).getActivityName());
		holder.deadline.setText("有效期至：" + mEntityList.get(position).getExpiryDate());
		// codeCount is a String, so setText shows it as text.
		holder.quantity.setText(mEntityList.get(position).getCodeCount());
		return convertView;
	}
}
