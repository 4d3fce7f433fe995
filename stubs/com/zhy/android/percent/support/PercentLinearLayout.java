/*
 * Stand-in for PercentLinearLayout of zhy's percent-support-extends, which Maven Central does not
 * serve: a plain LinearLayout (the app uses it only as a view type; no percent attributes).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
