/*
 * Receives the app server's reply to one RegisterActivity.doRequest call and keeps the request
 * type to pass back. A loading dialog is shown on start and dismissed on a response or a failure.
 * A code equal to "00000000" goes to handleResponseData; any other code shows the server message,
 * or a generic server-error string when the message is empty. An IOException shows a network-error
 * string.
 */
package com.melrerex.hbx.activity.login;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;

class RegisterResponseListener implements ResponseListener {

    final RegisterActivity activity;
    final String requestServerType;

    RegisterResponseListener(RegisterActivity activity, String requestServerType) {
        this.activity = activity;
        this.requestServerType = requestServerType;
    }

    /**
     * One dialog per listener; onStart shows it only if it is still null.
     */
    AlertDialog dialog = null;

    @Override
    public void onStart() {
        if (dialog == null) {
            dialog = DialogUtils.showLoadingDialog(activity, false);
        }
    }

    @Override
    public void onResponse(final String resultJson, String code, String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if ("00000000".equals(code)) {
            // success
            activity.handleResponseData(requestServerType, resultJson);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                DialogUtils.showYesDialog(activity, "", msg, "", null);
            } else {
                DialogUtils.showYesDialog(activity, "", activity.getString(R.string.server_err), "", null);
            }
        }
    }

    @Override
    public void onFailure(IOException e) {
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogUtils.showYesDialog(activity, "", activity.getString(R.string.network_err), "", null);
    }

}
