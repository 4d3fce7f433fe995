/*
 * Supplies the rows of the speed-up screen's process list. It reads processList from the activity
 * on every call, so rows follow whatever list the activity currently holds. Each row is either a
 * group header, chosen by a marker in packageName, or an app row with a label, icon, memory size,
 * a protected tip and a select toggle. App rows put their AppProcessItem in the toggle's tag and
 * attach a SpeedupItemClickListener, which reads the item back on click. Header rows clear that
 * tag.
 */
package com.ixmelio.iwant.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

final class SpeedupAppAdapter extends BaseAdapter {
	final SpeedupPhoneActivity speedupActivity;

	private SpeedupAppAdapter(SpeedupPhoneActivity speedupphoneactivity) {
		super();
		speedupActivity = speedupphoneactivity;
	}

	/**
	 * The byte parameter is ignored; this only delegates to the private constructor.
	 */
	SpeedupAppAdapter(SpeedupPhoneActivity speedupphoneactivity, byte byte0) {
		this(speedupphoneactivity);
	}

	/**
	 * A null processList counts as empty, so no rows appear before the activity fills it.
	 */
	public final int getCount() {
		int i;
		if (speedupActivity.processList == null)
			i = 0;
		else
			i = speedupActivity.processList.size();
		return i;
	}

	public final Object getItem(int i) {
		return speedupActivity.processList.get(i);
	}

	/**
	 * The position doubles as the id, so an id stays tied to its item only while the list order is
	 * unchanged.
	 */
	public final long getItemId(int i) {
		return (long) i;
	}

	/**
	 * Reuses the recycled view when one is given, otherwise inflates the row layout. Returns null
	 * when processList is null.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1;
		if (speedupActivity.processList == null)
			view1 = null;
		else {
			if (view == null) {
				LayoutInflater layoutinflater = LayoutInflater
						.from(speedupActivity.activityContext);
				view1 = layoutinflater.inflate(R.layout.speedup_item_layout, null);
			} else {
				view1 = view;
			}
			RelativeLayout relativelayout = (RelativeLayout) view1
					.findViewById(R.id.rl_appinfo);
			ImageButton imagebutton = (ImageButton) view1.findViewById(R.id.icon);
			TextView textview = (TextView) view1.findViewById(R.id.name);
			TextView textview1 = (TextView) view1.findViewById(R.id.size);
			ImageButton imagebutton1 = (ImageButton) view1
					.findViewById(R.id.select_btn);
			TextView textview2 = (TextView) view1
					.findViewById(R.id.tv_protect_tip);
			// The tip is hidden first because a recycled row may still show it from a protected
			// item. It is shown again below only for protected apps.
			textview2.setVisibility(View.GONE);
			LinearLayout linearlayout = (LinearLayout) view1
					.findViewById(R.id.ll_typeinfo);
			TextView textview3 = (TextView) view1.findViewById(R.id.app_type);
			AppProcessItem appprocessitem = (AppProcessItem) speedupActivity.processList
					.get(i);
			// The unprotected test must come first. "unprotected_app_group" also contains
			// "protected_app_group", so swapping the tests would label it with the protected
			// header.
			if (appprocessitem.packageName.contains("unprotected_app_group")) {
				relativelayout.setVisibility(View.GONE);
				imagebutton.setVisibility(View.GONE);
				textview.setVisibility(View.GONE);
				textview1.setVisibility(View.GONE);
				imagebutton1.setVisibility(View.GONE);
				linearlayout.setVisibility(View.VISIBLE);
				textview3.setVisibility(View.VISIBLE);
				textview3.setText(speedupActivity.getString(R.string.running_process_app));
				// With the tag cleared, the hidden toggle of a header row does not point at a
				// stale item.
				imagebutton1.setTag(null);
			} else {
				if (appprocessitem.packageName.contains("protected_app_group")) {
					relativelayout.setVisibility(View.GONE);
					imagebutton.setVisibility(View.GONE);
					textview.setVisibility(View.GONE);
					textview1.setVisibility(View.GONE);
					imagebutton1.setVisibility(View.GONE);
					linearlayout.setVisibility(View.VISIBLE);
					textview3.setText(speedupActivity.getString(R.string.protected_process_app));
					imagebutton1.setTag(null);
				} else {
					// App row: every view that a header row hides is made visible again, since the
					// recycled view may have been a header.
					linearlayout.setVisibility(View.GONE);
					relativelayout.setVisibility(View.VISIBLE);
					imagebutton.setVisibility(View.VISIBLE);
					textview.setVisibility(View.VISIBLE);
					textview1.setVisibility(View.VISIBLE);
					imagebutton1.setVisibility(View.VISIBLE);
					// memorySize is multiplied by 1024 as if it were kilobytes. The long cast
					// comes before the multiply, so large values don't overflow int: 2097152 gives
					// 2147483648, one past the int maximum.
					String s = CommonUtils
							.formatSize((long) appprocessitem.memorySize * 1024L);
					textview1.setText(s);
					if (appprocessitem.protectedApp)
						textview2.setVisibility(View.VISIBLE);
					if (appprocessitem.packageName != null) {
						try {
							String s1 = speedupActivity.activityContext
									.getPackageManager()
									.getApplicationLabel(
											speedupActivity.activityContext
													.getPackageManager()
													.getApplicationInfo(
															appprocessitem.packageName,
															128)).toString();
							// A blank label falls back to the package name.
							if (s1 == null || s1.trim().length() == 0)
								textview.setText(appprocessitem.packageName);
							else
								textview.setText(s1);
							// API 16 and later use setBackground; older releases only offer
							// setBackgroundDrawable.
							if (Build.VERSION.SDK_INT >= 16)
								imagebutton
										.setBackground(speedupActivity.activityContext
												.getPackageManager()
												.getApplicationIcon(
														appprocessitem.packageName));
							else
								imagebutton
										.setBackgroundDrawable(speedupActivity.activityContext
												.getPackageManager()
												.getApplicationIcon(
														appprocessitem.packageName));
						} catch (android.content.pm.PackageManager.NameNotFoundException localnamenotfoundexception) {
							// If the package is not found, the row shows the package name and the
							// default activity icon.
							localnamenotfoundexception.printStackTrace();
							textview.setText(appprocessitem.packageName);
							imagebutton
									.setBackgroundDrawable(speedupActivity.activityContext
											.getPackageManager()
											.getDefaultActivityIcon());
						}
					}
					// The toggle image follows the item's selected flag, so a recycled row shows
					// the right state.
					if (!appprocessitem.selected)
						imagebutton1
								.setBackgroundResource(R.drawable.common_select_off);
					else
						imagebutton1
								.setBackgroundResource(R.drawable.common_select_on);
					// The tag links the toggle to this item for the click listener, and a new
					// listener is attached on every bind.
					imagebutton1.setTag(appprocessitem);
					SpeedupItemClickListener speeditemclicklistener = new SpeedupItemClickListener(
							this);
					imagebutton1.setOnClickListener(speeditemclicklistener);
				}
			}
		}
		return view1;
	}
}
