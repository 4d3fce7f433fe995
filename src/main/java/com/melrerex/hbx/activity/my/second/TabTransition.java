/*
 * Recolors and resizes each tab's tvName label as the pager moves, driven by selectPercent. The
 * color is read from the gradient at selectPercent × 100 as an int, e.g. 0.5 gives step 50.
 */
package com.melrerex.hbx.activity.my.second;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ixmelio.iwant.R;

/**
 * 自定义底部tab的动画过渡
 */
class TabTransition extends OnTransitionTextListener {
    @Override
    public void onTransition(View view, int index, float selectPercent) {
        if (getGradient() != null) {
            ((TextView) view.findViewById(R.id.tvName)).setTextColor(
                    getGradient().getColor((int) (selectPercent * 100)));
        }

        if (getUnSelectSize() > 0 && getSelectSize() > 0) {
            // The size is getUnSelectSize() plus getdFontFize() × selectPercent, e.g. 12 + 4 × 0.5
            // = 14, set in pixels when isPxSize() is true, otherwise through setTextSize(float),
            // which Android reads as scaled pixels.
            if (isPxSize()) {
                ((TextView) view.findViewById(R.id.tvName)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getUnSelectSize() + getdFontFize() * selectPercent);
            } else {
                ((TextView) view.findViewById(R.id.tvName)).setTextSize(
                        getUnSelectSize() + getdFontFize() * selectPercent);
            }
        }
    }
}
