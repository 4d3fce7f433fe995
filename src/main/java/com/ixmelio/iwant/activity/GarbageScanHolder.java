/*
 * Mutable holder with package-level fields for one scanned item on the cleaning screen: its views,
 * handler, progress, state, tag, and cleaned and total sizes. The byte constructor only delegates.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

final class GarbageScanHolder {
    double cleanedSize;
    Handler handler;
    View iconView;
    TextView nameView;
    int progress;
    int state;
    Object tag;
    double totalSize;
    final CleanGarbageActivity activity;

    private GarbageScanHolder(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    GarbageScanHolder(CleanGarbageActivity activity, byte marker) {
        this(activity);
    }
}
