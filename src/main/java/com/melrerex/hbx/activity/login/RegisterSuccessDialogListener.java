/*
 * Confirming the registration-success dialog finishes the activity held by the handler's weak
 * reference; the other button does nothing.
 */
package com.melrerex.hbx.activity.login;

import com.melrerex.hbx.util.DialogChoiceListener;

class RegisterSuccessDialogListener implements DialogChoiceListener {

    final RegisterCmccHandler handler;

    RegisterSuccessDialogListener(RegisterCmccHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClickYes() {
        handler.mRegisterActivity.get().finish();
    }

    @Override
    public void onClickNo() {

    }

}
