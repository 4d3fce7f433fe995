/*
 * Receives the results of the requests DualOpenMain starts and moves the activity on.
 * setSelectedState(true) and setLoading(true) both start MainActivity and finish the screen.
 * setSelectedState(false) builds the open layout. setLoading(false) sets layoutOneVisible and
 * shows the failure dialog. The other listener methods do nothing.
 */
package com.ixmelio.iwant.dualnum.open;

import android.content.Intent;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.listener.MainUiListener;

final class OpenOrderCallback implements MainUiListener {
    final DualOpenMain activity;

    private OpenOrderCallback(DualOpenMain activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one.
     */
    OpenOrderCallback(DualOpenMain dualOpenMain, byte b) {
        this(dualOpenMain);
    }

    @Override
    public final void setSelectedState(boolean isSelected) {
        if (isSelected)  {
            // 已开通
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 未开通
            activity.initViews();
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            // 开通成功
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.layoutOneVisible = true;
            activity.showMessageDialog(R.string.dual_open_fail);
        }
    }

    @Override public void showMessage(String message) {
    }

    @Override public void setEnabledState(boolean isEnabled) {
    }

    @Override public void setVisibleState(boolean isVisible) {
    }
}
