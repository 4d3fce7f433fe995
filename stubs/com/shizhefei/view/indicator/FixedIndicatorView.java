/*
 * Stand-in for FixedIndicatorView of LuckyJayce's ViewPagerIndicator, which Maven Central does
 * not serve: a row of equally wide tabs with an optional colour bar on the selected one.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private int selected = -1;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private final Paint paint = new Paint();

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(selected < 0 ? 0 : Math.min(selected, getChildCount() - 1));
    }

    @Override
    public void setCurrentItem(int item) {
        selected = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == item ? 1f : 0f);
            }
        }
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        setCurrentItem(selected);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This stub draws the bar only under the selected tab, so it jumps to the new tab when the
        // page changes; in ViewPagerIndicator, the bar slides between tabs as the page scrolls.
        if (scrollBar == null || selected < 0 || selected >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selected);
        paint.setColor(scrollBar.getColor());
        int top = scrollBar.getGravity() == ScrollBar.Gravity.TOP ? 0 : getHeight() - scrollBar.getHeight();
        canvas.drawRect(tab.getLeft(), top, tab.getRight(), top + scrollBar.getHeight(), paint);
    }
}
