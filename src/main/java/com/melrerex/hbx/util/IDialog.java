/*
 * Callback that the two-button dialogs invoke when ok or cancel is tapped.
 */
package com.melrerex.hbx.util;

public interface IDialog {
    void doOk();

    void doCancel();
}
