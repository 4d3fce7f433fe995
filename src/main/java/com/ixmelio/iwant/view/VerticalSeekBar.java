/*
 * SeekBar drawn and touched vertically. Measuring and sizing swap width and height, onDraw rotates
 * the canvas a quarter turn, and touch Y maps to progress with the bottom at 0 and the top at the
 * maximum. Touches ask the parent not to intercept, and every progress change reruns the size
 * calculation with the swapped dimensions.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{

	private boolean dragging;
	private float downY;
	private boolean pendingDrag = false;
	float progressOffset;
	/**
	 * Set only by the three-argument constructor; with the others it stays 0.
	 */
	private int touchSlop;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.touchSlop = ViewConfiguration.get(context)
				.getScaledTouchSlop();
	}

	/**
	 * 请求父view不要截断触摸事件
	 */
	private void requestNoIntercept() {
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}

	private void updateProgress(MotionEvent event) {
		int viewheight = getHeight();
		int paddingTopTmp = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// Usable track height. Example: height 200 with paddings of 10 gives 180, and a touch at y
		// 100 gives (180 - 100 + 10) / 180 = 0.5 of max plus progressOffset. Touches below the
		// track give 0 and touches above it give max, both without the offset.
		int y = viewheight - paddingTopTmp - paddingBottom;
		int curY = (int) event.getY();
		float progress = 0.0F;
		float offset = 0.0F;
		if (curY > viewheight - paddingBottom)
			progress = 0.0F;
		else if (curY < paddingTopTmp)
			progress = 1.0F;
		else {
			progress = (float) (y - curY + paddingTopTmp) / y;
			offset = this.progressOffset;
		}
		setProgress((int) (offset + progress * getMax()));
	}

	synchronized protected void onDraw(Canvas canvas) {
		// Rotating by -90 degrees and shifting by the height puts the start of the horizontal
		// drawing at the bottom of the view.
		canvas.rotate(-90.0F);
		canvas.translate(-getHeight(), 0.0F);
		super.onDraw(canvas);
	}
	
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		if (isEnabled()) {
			switch (event.getAction()) {
			default:
				break;
			case 0:
				// pendingDrag starts false, so a down event starts dragging at once. When it is
				// true, the down only records Y, and dragging starts after a move larger than the
				// touch slop.
				if (this.pendingDrag) {
					this.downY = event.getY();
				} else {
					setPressed(true);
					invalidate();
					this.dragging = true;
					updateProgress(event);
					requestNoIntercept();
					onSizeChanged(getWidth(), getHeight(), 0, 0);
				}
				break;
			case 2:
				if (this.dragging)
					updateProgress(event);
				else if (Math.abs(event.getY() - this.downY) > this.touchSlop) {
					setPressed(true);
					invalidate();
					this.dragging = true;
					updateProgress(event);
					requestNoIntercept();
				}
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			case 1:
				if (this.dragging) {
					updateProgress(event);
					this.dragging = false;
					setPressed(false);
				} else {
					// A tap with no drag still sets progress from where the finger lifts.
					this.dragging = true;
					updateProgress(event);
					this.dragging = false;
				}
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				invalidate();
				break;
			}
			flag = true;
		}
		return flag;
	}

	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
