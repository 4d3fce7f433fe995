/*
 * Adapter for the recommended-app screen, backed by the activity's candidateItems list of
 * TaskState entries. A null list gives zero rows, and a null list or null entry makes getView
 * return null. Each bind attaches new icon, name and radio click listeners. These read the
 * TaskState from the view's tag, so a row's views, tags and listeners are always rebound together.
 * The icon comes from a resource id when getProgress is not -1, and otherwise from the installed
 * package's icon.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.TaskState;

final class MoreAppAdapter extends BaseAdapter {
    final HomeMoreActivity activity;

    private MoreAppAdapter(HomeMoreActivity activity) {
        this.activity = activity;
    }

    MoreAppAdapter(HomeMoreActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return activity.candidateItems == null ? 0 : activity.candidateItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.candidateItems == null ? null : activity.candidateItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (activity.candidateItems == null) {
            convertView = null;
        } else {
            if (convertView == null) {
                View layout = LayoutInflater.from(activity.context).inflate(R.layout.more_app_layout, null);
                // Each new row is half the screen width wide and itemHeight tall; recycled rows
                // keep the params they got when inflated.
                layout.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth / 2, activity.itemHeight));
                convertView = layout;
            }
            TaskState appState = (TaskState) activity.candidateItems.get(position);
            if (appState == null) {
                convertView = null;
            } else {
                ImageButton iconButton = (ImageButton) convertView.findViewById(R.id.icon);
                // Tags carry the TaskState to the click listeners, and new listener objects are
                // created on every bind.
                iconButton.setTag(appState);
                iconButton.setOnClickListener(new MoreAppIconClickListener(this));
                TextView nameView = (TextView) convertView.findViewById(R.id.name);
                nameView.setTag(appState);
                nameView.setOnClickListener(new MoreAppNameClickListener(this));
                TextView developingView = (TextView) convertView.findViewById(R.id.developing);
                // Rows are recycled, so every bind hides the developing label and shows the radio,
                // drawn for this item's selection, before the state check below.
                developingView.setVisibility(View.GONE);
                ImageButton radioButton = (ImageButton) convertView.findViewById(R.id.radio);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setTag(appState);
                // The installed flag serves as the selection the radio shows;
                // MoreAppRadioClickListener flips it and keeps the selection count.
                radioButton.setBackgroundResource(appState.isInstalled() ? R.drawable.more_selected : R.drawable.more_unselected);
                radioButton.setOnClickListener(new MoreAppRadioClickListener(this));
                // A progress value other than -1 is used as a drawable resource id. -1 means the
                // icon is looked up from the package named by getAppName.
                if (-1 != appState.getProgress()) {
                    iconButton.setBackgroundResource(appState.getProgress());
                } else {
                    try {
                        // setBackground exists from API 16; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            iconButton.setBackground(activity.context.getPackageManager().getApplicationIcon(appState.getAppName()));
                        } else {
                            iconButton.setBackgroundDrawable(activity.context.getPackageManager().getApplicationIcon(appState.getAppName()));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // If no such package is installed, resource 0 clears the icon's
                        // background.
                        iconButton.setBackgroundResource(0);
                    }
                }
                // The label shows getPackageName, while the icon lookup and launch use getAppName.
                nameView.setText(appState.getPackageName());
                // An item whose icon URL and app name are both blank is shown as in development.
                // Its radio is made INVISIBLE, so it still takes up its space. Both getters must
                // return non-null here, or trim throws.
                if (appState.getIconUrl().trim().length() <= 0 && appState.getAppName().trim().length() <= 0) {
                    developingView.setVisibility(View.VISIBLE);
                    radioButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }
}
