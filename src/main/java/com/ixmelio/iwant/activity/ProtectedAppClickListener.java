/*
 * Toggles a string tag in and out of the protected selection on the unprotected-apps list. The
 * activity's mode field counts the selections and drives the confirm buttons. Any selection shows
 * the confirm button with the count, and zero shows the inactive button instead.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;

final class ProtectedAppClickListener implements View.OnClickListener {
    final UnprotectAppAdapter holder;

    ProtectedAppClickListener(UnprotectAppAdapter adapter) {
        holder = adapter;
    }

    @Override
    public final void onClick(View view) {
        String tag = (String) view.getTag();
        // A tag is added only if it is in unprotectedList and not yet protected, so the same tag
        // is never added twice.
        if (holder.activity.unprotectedList.contains(tag) && !holder.activity.protectedList.contains(tag)) {
            holder.activity.mode++;
            holder.activity.protectedList.add(tag);
            view.setBackgroundResource(R.drawable.common_select_on);
        } else if (holder.activity.protectedList.contains(tag)) {
            holder.activity.protectedList.remove(tag);
            holder.activity.mode--;
            view.setBackgroundResource(R.drawable.common_select_off);
        }
        // Example: selecting two apps gives mode 2 and the label 确定(2).
        if (holder.activity.mode > 0) {
            holder.activity.invalidConfirmButton.setVisibility(View.GONE);
            holder.activity.confirmButton.setVisibility(View.VISIBLE);
            holder.activity.confirmButton.setText("确定(" + holder.activity.mode + ")");
        } else {
            holder.activity.confirmButton.setVisibility(View.GONE);
            holder.activity.invalidConfirmButton.setVisibility(View.VISIBLE);
        }
    }
}
