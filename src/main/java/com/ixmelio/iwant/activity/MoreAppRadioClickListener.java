/*
 * Toggles a recommended app's selection from its radio button. The choice is stored in the
 * TaskState's installed flag, the drawable is swapped to match, and the activity's selectedCount
 * is moved by one.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.TaskState;

final class MoreAppRadioClickListener implements View.OnClickListener {
    final MoreAppAdapter adapter;

    MoreAppRadioClickListener(MoreAppAdapter moreAppAdapter) {
        adapter = moreAppAdapter;
    }

    @Override
    public final void onClick(View view) {
        TaskState tag = (TaskState) view.getTag();
        if (tag.isInstalled()) {
            tag.setInstalled(false);
            view.setBackgroundResource(R.drawable.more_unselected);
            // Each toggle changes the count by exactly one; for example, two selections followed
            // by one deselection leave 1.
            adapter.activity.selectedCount--;
        } else {
            tag.setInstalled(true);
            view.setBackgroundResource(R.drawable.more_selected);
            adapter.activity.selectedCount++;
        }
    }
}
