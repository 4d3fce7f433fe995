/*
 * Click listener that dismisses its AlertDialog only when it was built with cancelable true;
 * otherwise the click leaves the dialog open and does nothing else.
 */
package com.melrerex.hbx.util;

import android.view.View;

final class ConditionalDismissListener implements View.OnClickListener {
    final boolean cancelable;
    final android.support.v7.app.AlertDialog dialog;

    ConditionalDismissListener(boolean cancelable, android.support.v7.app.AlertDialog dialog) {
        this.cancelable = cancelable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (cancelable)
            dialog.dismiss();
    }
}
