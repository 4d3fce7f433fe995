/*
 * Draws a semicircular gauge: a background arc over the top half, then a progress arc clockwise
 * from the left end, sized by a value clamped to 0-100; each setter redraws the view.
 */
package com.melrerex.hbx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半圆进度条：上半圆的底色弧，再按进度(0-100)从左向右画进度弧
 */
public class SemicircleView extends View {

    private int mProgressValue = 0;
    private int mCircleBackground = Color.LTGRAY;
    private int mProgressColor = Color.GREEN;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public SemicircleView(Context context) {
        super(context);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getmProgressValue() {
        return mProgressValue;
    }

    public void setmProgressValue(int progressValue) {
        // Clamps to 0-100, so 150 becomes 100 and -5 becomes 0.
        mProgressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setmCircleBackground(int color) {
        mCircleBackground = color;
        invalidate();
    }

    public void setmProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes come from the width only: width 240 gives stroke 20 and a square oval from 20 to
        // 220, inset so that the thick stroke isn't cut at the edges.
        float stroke = getWidth() / 12f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getWidth() - stroke);
        mPaint.setColor(mCircleBackground);
        canvas.drawArc(mOval, 180, 180, false, mPaint);
        mPaint.setColor(mProgressColor);
        // Start angle 180 is the left end; progress 50 sweeps 90 degrees up to the top, and
        // dividing by 100f keeps the fractions.
        canvas.drawArc(mOval, 180, 180 * mProgressValue / 100f, false, mPaint);
    }
}
