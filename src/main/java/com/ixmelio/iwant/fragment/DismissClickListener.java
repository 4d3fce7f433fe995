/*
 * Dialog button handler whose only action is to dismiss the clicked dialog, leaving the fragment
 * untouched.
 */
package com.ixmelio.iwant.fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final TabAFm tabFragment;

    DismissClickListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
