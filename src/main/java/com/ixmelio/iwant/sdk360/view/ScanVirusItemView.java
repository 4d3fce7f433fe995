/*
 * Row for one scanned virus or check item. It inflates scan_virus_item_360 into itself, finds the
 * icon, check mark, name and tip views, and fills them from the icon, virusName and tip fields.
 */
package com.ixmelio.iwant.sdk360.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 扫描到的第三方病毒项
 */
public class ScanVirusItemView extends RelativeLayout {

	/**
	 * 病毒的图标
	 */
	private ImageView iconView; 
	/**
	 * 选中标记
	 */
	private ImageView okIconView;
	/**
	 * 病毒的名称，或者是检测项
	 */
	private TextView nameView;
	/**
	 * 病毒的描述，或者是问题检测项的描述
	 */
	private TextView tipView;

	private String virusName;
	private String tip;
	private Drawable icon;

	public ScanVirusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ScanVirusItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Runs from the constructors, before any of the fields above are assigned, so icon,
		// virusName and tip are null here: the icon and name keep what the layout defines and the
		// tip view is hidden.
		View root = inflate(getContext(), R.layout.scan_virus_item_360,
				this);
		iconView = (ImageView) root.findViewById(R.id.iv_virus_icon);
		okIconView = (ImageView) root.findViewById(R.id.iv_scan_virus_ok);
		nameView = (TextView) root.findViewById(R.id.tv_virus_name);
		tipView = (TextView) root.findViewById(R.id.tv_scan_virus_ok);
		if (icon != null) {
			iconView.setImageDrawable(icon);
		}
		if (!TextUtils.isEmpty(virusName)) {
			nameView.setText(virusName);
		}
		// A null or empty tip uses GONE, so the view takes no space in the row.
		if (tip != null && !TextUtils.isEmpty(tip)) {
			tipView.setText(tip);
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public String toString() {
		// Returns the name, which is null when none was set.
		return virusName;
	}
}
