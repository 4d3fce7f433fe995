/*
 * Click listener that dismisses the AlertDialog given at construction on every click, with no
 * other effect.
 */
package com.melrerex.hbx.util;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final android.support.v7.app.AlertDialog dialog;

    DismissListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
