package com.ixmelio.iwant.dualnum.record;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a call-record row's child views so RecordAdapter skips repeated findViewById calls on
 * recycled rows.
 */
public final class RecordViewHolder {
    TextView nameView;
    TextView numberView;
    TextView timeView;
    TextView typeView;
    TextView flagView;
    ImageView typeFlag;
    ImageView recordFlag;
}
