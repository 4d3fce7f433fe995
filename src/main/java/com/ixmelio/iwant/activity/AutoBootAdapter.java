/*
 * Backs the auto-boot list of AutoBootManagerActivity from its sectionItems map, whose keys are
 * row positions written as strings. Each value is an IAutoBootHelper.Pair. A null second marks a
 * section header, with first as the heading text. A Boolean second marks an app row, with first as
 * the package name and second as its current on or off state. App rows attach an
 * AutoBootViewHolder to their switch button so AutoBootHandler can later turn that row's switch
 * off.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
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

import pelmelix.common.module.optimize.IAutoBootHelper;

final class AutoBootAdapter
    extends BaseAdapter {
    final AutoBootManagerActivity activity;

    private AutoBootAdapter(AutoBootManagerActivity activity) {
        super();

        this.activity = activity;
    }

    // Package-visible entry to the private constructor.
    AutoBootAdapter(AutoBootManagerActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final int getCount() {
        // The count is the map size, or 0 before sections are built, so row positions run from 0
        // to size minus 1.
        return activity.sectionItems != null ? activity.sectionItems.size() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        // Position 3 is looked up under the key "3".
        return activity.sectionItems != null ? activity.sectionItems.get(("" + position)) : null;
    }

    @Override
    public final long getItemId(int itemId) {
        // The position itself serves as the row id.
        return itemId;
    }

    @Override
    public final View getView(final int position,
                              final View convertView,
                              final ViewGroup parent) {
        // Returns null when there are no sections; getCount is 0 in that state.
        if (activity.sectionItems == null) {
            return null;
        }

        View resultView;
        if (convertView == null) {
            // A fresh row is inflated only when no recycled view is supplied; a recycled view is
            // reused as it stands and reconfigured below.
            resultView = LayoutInflater.from(activity.context).inflate(R.layout.autoboot_item_layout, null);
        } else {
            resultView = convertView;
        }

        final RelativeLayout appInfoLayout = (RelativeLayout) resultView.findViewById(R.id.rl_appinfo);
        final ImageButton iconButton = (ImageButton) resultView.findViewById(R.id.icon);
        final TextView nameView = (TextView) resultView.findViewById(R.id.name);
        final TextView tipView = (TextView) resultView.findViewById(R.id.tip);
        final ImageButton switchButton = (ImageButton) resultView.findViewById(R.id.switch_btn);
        final LinearLayout typeInfoLayout = (LinearLayout) resultView.findViewById(R.id.ll_typeinfo);
        final TextView typeView = (TextView) resultView.findViewById(R.id.app_type);

        final IAutoBootHelper.Pair pair = (IAutoBootHelper.Pair) activity.sectionItems.get(("" + position));
        // A position with no entry in the map also yields null.
        if (pair == null) {
            return null;
        }

        // Header row: only the type heading is visible, and the switch tag is cleared so the row
        // carries no holder.
        if (pair.second == null) {
            typeInfoLayout.setVisibility(View.VISIBLE);
            appInfoLayout.setVisibility(View.GONE);
            iconButton.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);
            typeView.setVisibility(View.VISIBLE);
            typeView.setText((CharSequence) pair.first);
            switchButton.setTag(null);
        }
        else {
            typeInfoLayout.setVisibility(View.GONE);
            appInfoLayout.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.GONE);
            switchButton.setTag(null);
            final String packageName = (String) pair.first;
            if (packageName != null) {
                try {
                    // The label comes from the installed package's ApplicationInfo, and a blank or
                    // whitespace-only label falls back to the package name.
                    final String name = activity.context.getPackageManager().getApplicationLabel(activity.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    if (name != null && name.trim().length() != 0) {
                        nameView.setText(name);
                    } else {
                        nameView.setText(packageName);
                    }
                    // setBackground exists from API level 16; older releases use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        iconButton.setBackground(activity.context.getPackageManager().getApplicationIcon(packageName));
                    } else {
                        iconButton.setBackgroundDrawable(activity.context.getPackageManager().getApplicationIcon(packageName));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    nameView.setText(packageName);
                    iconButton.setBackgroundResource(0);
                }
            }

            // The holder keeps this row's pair and the switch drawable shown; the switch-off
            // message in AutoBootHandler updates both, together with pair.second.
            AutoBootViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new AutoBootViewHolder(activity, (byte) 0);
            } else {
                viewHolder = (AutoBootViewHolder)switchButton.getTag();
                if (viewHolder == null) {
                    viewHolder = new AutoBootViewHolder(activity, (byte) 0);
                }
            }

            viewHolder.pair = pair;
            // The unboxed Boolean picks the drawable: false shows switch_off, true shows
            // switch_on, and the same resource is recorded in the holder.
            if (!(Boolean) pair.second) {
                viewHolder.iconRes = R.drawable.autoboot_switch_off;
                switchButton.setBackgroundResource(R.drawable.autoboot_switch_off);
            }
            else {
                viewHolder.iconRes = R.drawable.autoboot_switch_on;
                switchButton.setBackgroundResource(R.drawable.autoboot_switch_on);
            }
            switchButton.setTag(viewHolder);
        }

        return resultView;
    }
}
