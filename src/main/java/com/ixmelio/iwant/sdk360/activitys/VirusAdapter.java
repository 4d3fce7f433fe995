/*
 * Backs the live scan list, showing each VirusScanItem's icon and label in a recycled row whose
 * views are cached in a VirusViewHolder tag. While scannedCount is nonzero, each bound row hides
 * okIcon and shows the item's status text in its place.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.model.VirusScanItem;
import com.ixmelio.iwant.sdk360.util.Logger;

import java.util.List;

/**
 * 扫描界面列表的适配器
 */
final class VirusAdapter extends BaseAdapter {
	final ScanVirusActivity activity;
	
	/**
	 * Reassigned on every getView call, so it refers only to the row bound most recently.
	 */
	private VirusViewHolder holder = null;
	TextView statusText = null;
	public List items;

	public VirusAdapter(ScanVirusActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VirusScanItem itemVirus = (VirusScanItem) items.get(position);
		if (view == null) {
			view = View.inflate(activity.context, R.layout.scan_virus_item_360, null);
			holder = new VirusViewHolder(activity);
			holder.icon = (ImageView) view.findViewById(R.id.iv_virus_icon);
			holder.okIcon = (ImageView) view.findViewById(R.id.iv_scan_virus_ok);
			holder.name = (TextView) view.findViewById(R.id.tv_virus_name);
			holder.status = (TextView) view.findViewById(R.id.tv_scan_virus_ok);
			view.setTag(holder);
		} else {
			holder = (VirusViewHolder) view.getTag();
		}
		holder.icon.setImageDrawable(itemVirus.icon);
		holder.name.setText(itemVirus.label);
		Logger.error("==doFinishNum == ", activity.scannedCount + "");
		// With scannedCount at 0, neither okIcon nor status is touched, so each keeps whatever
		// state the row already had.
		if (activity.scannedCount != 0) {
			//扫描正在进行中
			holder.okIcon.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(itemVirus.status);
		}
		return view;
	}
}
