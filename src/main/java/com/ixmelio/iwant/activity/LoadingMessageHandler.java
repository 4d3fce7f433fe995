/*
 * Handler for the loading activity's messages. Only message 1, posted by the response listeners on
 * code 4097, does anything: it shows a network-error toast and schedules the delayed jump.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixmelio.iwant.R;

final class LoadingMessageHandler extends Handler {
    final LoadingActivity activity;

    LoadingMessageHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The literal 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, R.string.net_error, 1).show();
                activity.jumpAfterDelay();
                break;
            default:
                break;
        }
    }
}
