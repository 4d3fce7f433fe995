/*
 * Click listener that only dismisses the activity's auto-boot dialog.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

final class AutoBootDismissListener
    implements View.OnClickListener {
    final AutoBootManagerActivity activity;

    AutoBootDismissListener(final AutoBootManagerActivity autoBootActivity) {
        activity = autoBootActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.dialog.dismiss();
    }
}
