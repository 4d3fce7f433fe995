/*
 * Dialog button handler that closes the dialog and then calls LoginSystem.startLogin with the text
 * captured at construction and StorageUtil.appRootDir.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
  final LoginSystem loginSystem;

  /**
   * Passed unchanged to startLogin on every click.
   */
  private final String text;

  LoginDialogClickListener(LoginSystem loginSystem, String text) {
    this.loginSystem = loginSystem;
    this.text = text;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    loginSystem.startLogin(text, StorageUtil.appRootDir);
  }
}
