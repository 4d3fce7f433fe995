/*
 * Handles the already-registered dialog: confirm finishes the registration screen and stores the
 * phone in the static field PwdFragment.registerSndBackPhone; cancel does nothing.
 */
package com.melrerex.hbx.activity.login;

import com.melrerex.hbx.fragment.login.PwdFragment;
import com.melrerex.hbx.util.DialogChoiceListener;

class RegisterSmsDialogListener implements DialogChoiceListener {

    final RegisterCmccHandler handler;
    final String phone;

     RegisterSmsDialogListener(RegisterCmccHandler handler, String phone) {
         this.handler = handler;
        this.phone = phone;
    }

    @Override
    public void onClickYes() {
        handler.mRegisterActivity.get().finish();
        PwdFragment.registerSndBackPhone = phone;
    }

    @Override
    public void onClickNo() {

    }

}
