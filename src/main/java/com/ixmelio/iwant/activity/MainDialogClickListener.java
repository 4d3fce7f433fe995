/*
 * Dialog button handler that closes the dialog and then calls MainActivity.checkUpgrade with the
 * text captured at construction and StorageUtil.appRootDir.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class MainDialogClickListener implements DialogInterface.OnClickListener {
  /**
   * Fixed per listener instance and passed unchanged on each click.
   */
  private final String text;

  final MainActivity mainActivity;

  MainDialogClickListener(MainActivity mainActivity, String text) {
    this.mainActivity = mainActivity;
    this.text = text;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    mainActivity.checkUpgrade(text, StorageUtil.appRootDir);
  }
}
