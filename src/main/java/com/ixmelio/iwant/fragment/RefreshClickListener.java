/*
 * Dialog button handler that dismisses the dialog and then asks the host activity's reloader to
 * reload.
 */
package com.ixmelio.iwant.fragment;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {

    final TabAFm tabFragment;

    RefreshClickListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tabFragment.activity.reloader.reload();
    }
}
