package com.ixmelio.iwant.dualnum.open;

import android.view.View;

/**
 * Click handler attached to the dialog's dialogButton. Like the cancel handler, it only cancels
 * DualOpenMain's current dialog.
 */
final class DismissDialogListener implements View.OnClickListener {
    final DualOpenMain activity;

    DismissDialogListener(DualOpenMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.cancel();
    }
}
