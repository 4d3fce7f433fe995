/*
 * Stand-in for ColorBar of LuckyJayce's ViewPagerIndicator, which Maven Central does not serve:
 * a solid bar of one colour, size pixels high, under (or over) the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar implements ScrollBar {

    private final int color;
    private final int size;
    private final Gravity gravity;

    public ColorBar(Context context, int color, int size) {
        this(context, color, size, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int size, Gravity gravity) {
        this.color = color;
        this.size = size;
        this.gravity = gravity;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight() {
        return size;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
