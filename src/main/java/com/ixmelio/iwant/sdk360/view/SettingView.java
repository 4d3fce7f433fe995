/*
 * Settings list row that inflates settingitem_360 into itself, shows a title from the tv_content
 * attribute and draws an on/off switch image. setSwitchOn changes the image and the title colour
 * through ImageResourceRunnable and TextColorRunnable, which read the package-private titleView
 * and switchView fields.
 */
package com.ixmelio.iwant.sdk360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 设置界面列表条目
 */
public class SettingView extends RelativeLayout {
	TextView titleView;
	ImageView switchView;
	private String content;

	public SettingView(Context context) {
		super(context);
		initViews();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads tv_content. With the others the title is set to null and
		// shows empty.
		content = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.ixmelio.iwant",
				"tv_content");
		initViews();
	}

	public SettingView(Context context, AttributeSet attrs,
			int i) {
		super(context, attrs, i);
		initViews();
	}

	private void initViews() {
		View root = View.inflate(getContext(), R.layout.settingitem_360,
				this);
		titleView = (TextView) root.findViewById(R.id.tv_content);
		switchView = (ImageView) root.findViewById(R.id.iv_open);
		titleView.setText(content);
	}

	public final void setSwitchOn(boolean switchOn) {
		// Both changes go through View.post, so they run later on the UI thread. On gives a green
		// switch and black text; off gives a grey switch and dim grey text.
		switchView
				.post(new ImageResourceRunnable(
						this,
						switchOn ? R.drawable.common_switch_green_enable_on_360
								: R.drawable.common_switch_grey_enable_off_360));
		titleView
				.post(new TextColorRunnable(
						this,
						switchOn ? getResources()
								.getColor(R.color.Black)
								: getResources().getColor(
										R.color.DimGray)));
	}
}
