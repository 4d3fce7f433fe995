/*
 * Stand-in for the ScrollBar of LuckyJayce's ViewPagerIndicator, which Maven Central does not
 * serve: the mark drawn on the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

public interface ScrollBar {

    enum Gravity {
        TOP, BOTTOM
    }

    int getColor();

    /** Height in pixels. */
    int getHeight();

    Gravity getGravity();
}
