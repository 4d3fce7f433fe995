/*
 * Handles the auto-boot dialog buttons by their trimmed text. One label opens
 * AdvancedPermissionActivity, another posts message 101 so AutoBootHandler turns the current
 * switch off, and the dialog is dismissed after any button.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

final class AutoBootDialogClickListener
    implements View.OnClickListener {
    final AutoBootManagerActivity activity;

    AutoBootDialogClickListener(final AutoBootManagerActivity autoBootActivity) {
        activity = autoBootActivity;
    }

    @Override
    public final void onClick(final View view) {
        final String buttonText = (String)((Button)view).getText();
        if (buttonText.trim().equals("立即获取")) {
            final Intent intent = new Intent(activity.context, AdvancedPermissionActivity.class);
            // REORDER_TO_FRONT brings an existing permission screen forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (buttonText.trim().equals("禁止")) {
            activity.handler.sendEmptyMessage(101);
        }
        activity.dialog.dismiss();
    }
}
