/*
 * Forwards each download progress broadcast to VideoShowActivity's handler as a message with what
 * 100, and makes the progress view visible each time.
 */
package com.ixmelio.iwant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

final class VideoShowProgressReceiver
    extends BroadcastReceiver {
    final VideoShowActivity activity;

    public VideoShowProgressReceiver(VideoShowActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context,
                                final Intent intent) {
        activity.downloadProgressView.setVisibility(View.VISIBLE);
        long fileSize = intent.getLongExtra("apk_downloaded_size", 0);
        long finishSize = intent.getLongExtra("apk_file_size", 1000);
        Message msg = Message.obtain();
        // arg1 takes the apk_downloaded_size extra (0 if missing) and arg2 the apk_file_size extra
        // (1000 if missing); both longs are cast to int, so a size above Integer.MAX_VALUE wraps.
        msg.arg1 = (int) fileSize;
        msg.arg2 = (int) finishSize;
        msg.what = 100;
        activity.handler.sendMessage(msg);
    }
}
