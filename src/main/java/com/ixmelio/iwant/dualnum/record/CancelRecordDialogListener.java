package com.ixmelio.iwant.dualnum.record;

import android.view.View;

/**
 * Cancel button handler for the clear-records dialog. It dismisses RecordActivity's dialog and
 * leaves the call log untouched.
 */
final class CancelRecordDialogListener implements View.OnClickListener {
    final RecordActivity activity;

    CancelRecordDialogListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.dismiss();
    }
}
