/*
 * Dialog button handler that closes the dialog and then asks MainActivity to request flow
 * information again.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class DismissAndRefreshListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  DismissAndRefreshListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    mainActivity.requestFlowInfo();
  }
}
