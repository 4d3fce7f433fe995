/*
 * Closes the activity when the clean button shows its finish label, and otherwise starts a clean.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

final class CleanButtonListener implements View.OnClickListener {
    final CleanGarbageActivity activity;

    CleanButtonListener(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if(this.activity.clearButton.getText().equals("\u5b8c\u6210")) {
            this.activity.finish();
        } else {
            // Stays disabled until message 104 enables it again, so a second tap cannot start
            // another clean.
            this.activity.clearButton.setEnabled(false);
            this.activity.deepcleanManager.startClean();
        }
    }
}
