/*
 * Only dismisses the dialog it is set on and leaves the app running, unlike
 * MandatoryUpgradeExitListener, which also closes the activities.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class MainUpgradeLaterListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  MainUpgradeLaterListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
