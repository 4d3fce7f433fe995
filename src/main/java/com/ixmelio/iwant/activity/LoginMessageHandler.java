/*
 * Handles login-screen messages on the handler's thread. 100 disables the send-code button and 101
 * enables it again. 102 shows a toast with a new-message count, and 104 starts the background work
 * and then the worker thread. Other message codes are ignored.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoginMessageHandler extends Handler {
    final LoginSystem activity;

    LoginMessageHandler(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.sendCodeButton.setClickable(false);
                activity.sendCodeButton.setEnabled(false);
                break;
            case 101:
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setClickable(true);
                break;
            case 102:
                // Message 102 must carry an Integer in obj, or the unboxing cast fails; for
                // example, 3 shows a toast reporting three new messages.
                int intValue = (Integer) msg.obj;
                Toast.makeText(activity.getApplicationContext(), "您有新消息：" + intValue + "条", Toast.LENGTH_SHORT).show();
                break;
            case 104:
                activity.startBackgroundWork();
                activity.startWorkerThread();
                break;
        }
    }
}
