package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  DismissDialogListener2(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
