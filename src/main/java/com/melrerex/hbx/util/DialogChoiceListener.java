package com.melrerex.hbx.util;

/**
 * The buttons of DialogUtils' yes and yes/no dialogs.
 */
public interface DialogChoiceListener {
    void onClickYes();

    void onClickNo();
}
