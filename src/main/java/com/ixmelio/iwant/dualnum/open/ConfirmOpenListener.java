package com.ixmelio.iwant.dualnum.open;

import android.view.View;

import com.ixmelio.iwant.stats.RequestLauncher;

/**
 * Handles the confirm button. It cancels the activity's dialog, then sends the accept request
 * through RequestLauncher, passing the activity's shared orderCallback to receive the result.
 */
final class ConfirmOpenListener implements View.OnClickListener {
    final DualOpenMain activity;

    ConfirmOpenListener(DualOpenMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.cancel();
        RequestLauncher.requestBossDualNumberAccept(activity, activity.orderCallback);
    }
}
