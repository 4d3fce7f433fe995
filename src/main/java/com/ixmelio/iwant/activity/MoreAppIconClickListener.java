/*
 * Opens the app behind a recommended-app icon. If the app name and icon URL fields are both
 * non-blank, they become the package and class name of an explicit intent. Otherwise the package
 * manager's launch intent for the app name is used. Nothing happens when that lookup returns null.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.view.View;

import com.ixmelio.iwant.model.TaskState;

final class MoreAppIconClickListener implements View.OnClickListener {
    final MoreAppAdapter adapter;

    MoreAppIconClickListener(MoreAppAdapter moreAppAdapter) {
        adapter = moreAppAdapter;
    }

    @Override
    public final void onClick(View view) {
        TaskState tag = (TaskState) view.getTag();
        String appName = tag.getAppName();
        String iconUrl = tag.getIconUrl();
        Intent intent;
        if (appName != null && iconUrl != null && appName.trim().length() > 0 && iconUrl.trim().length() > 0) {
            intent = new Intent();
            intent.setClassName(appName, iconUrl);
        } else {
            intent = adapter.activity.getPackageManager().getLaunchIntentForPackage(appName);
        }
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces any flags the launch intent already carried.
            adapter.activity.startActivity(intent);
        }
    }
}
