/*
 * Confirm handler for the clear-records dialog. It dismisses the dialog and deletes all call-log
 * rows, because both the selection and its arguments are null.
 */
package com.ixmelio.iwant.dualnum.record;

import android.provider.CallLog;
import android.view.View;

import com.ixmelio.iwant.R;

final class ClearRecordListener implements View.OnClickListener {
    final RecordActivity activity;

    ClearRecordListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.dismiss();
        this.activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null,
                null);
        // Clearing the list the adapter wraps and then notifying it empties the visible list
        // without a new query.
        this.activity.records.clear();
        this.activity.recordAdapter.notifyDataSetChanged();
        this.activity.clearButton.setBackgroundResource(R.drawable.dual_button_long_gray);
        this.activity.clearButton.setEnabled(false);
    }
}
