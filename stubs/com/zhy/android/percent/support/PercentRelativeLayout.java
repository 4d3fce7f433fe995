/*
 * Stand-in for PercentRelativeLayout of zhy's percent-support-extends, which Maven Central does not
 * serve: a plain RelativeLayout (the app uses it only as a view type; no percent attributes).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
