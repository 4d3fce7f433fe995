/*
 * Handler that moves the activity's WebView back one page when a message matching the activity's
 * refreshMessage code arrives and the WebView exists; other messages are ignored.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

final class PermissionWebHandler
    extends Handler {
    final AdvancedPermissionActivity activity;

    PermissionWebHandler(final AdvancedPermissionActivity permissionActivity) {
        activity = permissionActivity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == activity.refreshMessage && activity.webView != null) {
            activity.webView.goBack();
        }
    }
}
