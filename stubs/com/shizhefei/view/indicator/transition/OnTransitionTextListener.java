/*
 * Stand-in for OnTransitionTextListener of LuckyJayce's ViewPagerIndicator, which Maven Central
 * does not serve: colours a text tab between its unselected and selected colour.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private ColorGradient gradient;
    private float selectSize;
    private float unSelectSize;
    private boolean isPxSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        gradient = new ColorGradient(unSelectColor, selectColor, 100);
        return this;
    }

    public ColorGradient getGradient() {
        return gradient;
    }

    public float getSelectSize() {
        return selectSize;
    }

    public float getUnSelectSize() {
        return unSelectSize;
    }

    public boolean isPxSize() {
        return isPxSize;
    }

    /** The text size that the selected tab adds to the unselected size. */
    public float getdFontFize() {
        return selectSize - unSelectSize;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView && gradient != null) {
            ((TextView) view).setTextColor(gradient.getColor((int) (selectPercent * 100)));
        }
    }
}
