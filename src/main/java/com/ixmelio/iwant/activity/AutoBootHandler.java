/*
 * Main-thread handler for AutoBootManagerActivity. Message 100 carries the auto-boot app list: it
 * is stored, the section map is rebuilt, and the adapter is created or refreshed. Message 101
 * switches off the app whose holder is attached to activity.switchButton.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.R;

import java.util.ArrayList;

final class AutoBootHandler extends Handler {
    final AutoBootManagerActivity activity;

    AutoBootHandler(final AutoBootManagerActivity autoBootActivity) {
        activity = autoBootActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.autoBootItems = (ArrayList) msg.obj;
                AutoBootManagerActivity.buildSectionItems(activity);
                // The adapter is created and attached on the first load; later loads only notify
                // it.
                if (activity.adapter == null) {
                    activity.adapter = new AutoBootAdapter(activity, (byte) 0);
                    activity.appListView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 101:
                // Expects switchButton to carry the holder that AutoBootAdapter.getView attaches
                // to an app row's switch.
                AutoBootViewHolder tag = (AutoBootViewHolder)activity.switchButton.getTag();
                tag.iconRes = R.drawable.autoboot_switch_off;
                activity.switchButton.setBackgroundResource(R.drawable.autoboot_switch_off);
                activity.autoBootHelper.setAutoBootEnable((String)tag.pair.first, false);
                // Updating the pair keeps the row showing off when the list is redrawn.
                tag.pair.second = false;
                break;
        }
    }
}
