/*
 * Backs the list of risky items, casting each entry in items to VirusScanItem and binding it to a
 * recycled row. getView either inflates a new row and caches its views in a HighRiskViewHolder
 * kept as the row tag, or reuses the tag of a recycled view. In both cases the holder is stored in
 * the shared holder field before the row's UninstallClickListener is created.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.model.VirusScanItem;
import com.ixmelio.iwant.sdk360.util.Logger;

import java.util.List;

/**
 * 扫描界面列表的适配器
 */
final class HighRiskVirusAdapter extends BaseAdapter {
	final ScanVirusActivity activity;
	
	/**
	 * Reassigned on every getView call; UninstallClickListener copies it in its constructor, so it
	 * must be set before that listener is built.
	 */
	HighRiskViewHolder holder = null;
	public List items;

	public HighRiskVirusAdapter(ScanVirusActivity activity, List items) {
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
		final VirusScanItem itemVirus = (VirusScanItem) items.get(position);
		if (view == null) {
			 view = View.inflate(activity.context, R.layout.scan_gaoweivirus_item_360, null);
			holder = new HighRiskViewHolder(activity);
			holder.icon = (ImageView) view.findViewById(R.id.iv_virus_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_virus_name);
			holder.riskHighText = (TextView) view.findViewById(R.id.tv_riskclass_gaowei);
			holder.riskNormalText = (TextView) view.findViewById(R.id.tv_riskclass_putong);
			holder.uninstallButton = (Button) view.findViewById(R.id.btn_uninstall);
			view.setTag(holder);
		} else {
			holder = (HighRiskViewHolder) view.getTag();
		}
		holder.uninstallButton.setOnClickListener(new UninstallClickListener(this, itemVirus));
		holder.icon.setImageDrawable(itemVirus.icon);
		holder.name.setText(itemVirus.label);
		Logger.error("==doFinishNum == ", activity.scannedCount + "");
		// Items with no packageName are labelled for deletion rather than uninstall;
		// UninstallClickListener applies the same null test when it sets paused.
		holder.uninstallButton.setText(itemVirus.packageName == null ? "删除" : "卸载");
		holder.riskHighText.setText("[" + ScanVirusActivity.getRiskName(activity, itemVirus.kind) + "]");
		holder.riskNormalText.setText("建议清除");
		return view;
	}
}
