/*
 * Click handler that only cancels the dialog currently held in DualOpenMain's dialog field.
 */
package com.ixmelio.iwant.dualnum.open;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final DualOpenMain activity;

    CancelDialogListener(DualOpenMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.cancel();
    }
}
