/*
 * Scratch card over a TextView. initScratchCard covers the view with a grey bitmap, touch strokes
 * erase it with a CLEAR paint, and onDraw paints the bitmap over the text. checkScratch records
 * which of four target zones have been touched. It sends one message to the handler once all four
 * are hit, or after enough lifts or moves. Call initScratchCard only after layout, since it sizes
 * the bitmap from the current width and height.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 刮刮乐
 */
public class ScratchTextView extends TextView {

	private boolean scratchEnabled = false;
	private int width;
	private int height;
	private boolean hitZone1;
	private boolean hitZone2;
	private boolean hitZone3;
	private boolean hitZone4;
	private Handler handler;
	private int upCount;
	private int moveCount;
	/**
	 * Ensures at most one message per card; initScratchCard resets it.
	 */
	private boolean winSent;
	private int winMessage;
	private Paint paint;
	private Canvas canvas;
	private Path path;
	private Bitmap bitmap;
	private float lastX;
	private float lastY;
	private float touchSlop;

	public ScratchTextView(Context context) {
		super(context);
	}

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScratchTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 刮开足够面积后，向这个 handler 发送消息
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 盖上一层灰色涂层，开始刮一张新卡
	 */
	public void initScratchCard() {
		this.width = getWidth();
		this.height = getHeight();
		this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawColor(Color.GRAY);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		// Uses integer division: a 100-pixel-high view gives a 20-pixel stroke.
		this.paint.setStrokeWidth(this.height / 5);
		this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		this.path = new Path();
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.hitZone1 = this.hitZone2 = this.hitZone3 = this.hitZone4 = false;
		this.upCount = 0;
		this.moveCount = 0;
		this.winSent = false;
		this.scratchEnabled = true;
		invalidate();
	}

	/**
	 * 检测刮过的区域
	 */
	private void checkScratch(float x, float y) {
		// Zones are fractions of the size, computed with integer division. For a 300 by 100 view,
		// zone 1 is x 60 to 150 and y 20 to 40. The first three tests form an else-if chain, so a
		// point in an overlap marks only the first zone that matches, while zone 4 is tested on
		// its own.
		if ((x >= this.width * 2 / 10)
				&& (x <= this.width * 5 / 10)
				&& (y >= this.height * 2 / 10)
				&& (y <= this.height * 4 / 10))
			this.hitZone1 = true;
		else if ((x >= this.width * 4 / 10)
				&& (x <= this.width * 7 / 10)
				&& (y >= this.height * 3 / 10)
				&& (y <= this.height * 5 / 10))
			this.hitZone2 = true;
		else if ((x >= this.width * 5 / 10)
				&& (x <= this.width * 8 / 10)
				&& (y >= this.height * 4 / 10)
				&& (y <= this.height * 6 / 10))
			this.hitZone3 = true;
		if ((x >= this.width * 7 / 10)
				&& (x <= this.width * 8 / 10)
				&& (y >= this.height * 5 / 10)
				&& (y <= this.height * 7 / 10))
			this.hitZone4 = true;
		if ((this.handler != null) && (!this.winSent) && (this.hitZone1)
				&& (this.hitZone2) && (this.hitZone3) && (this.hitZone4)) {
			this.handler.sendEmptyMessage(this.winMessage);
			this.winSent = true;
		} else if ((this.handler != null) && (!this.winSent)
				&& ((this.upCount > 3) || (this.moveCount > 60))) {
			// Otherwise, more than three lifts or more than sixty moves also send the message.
			// moveCount grows on move events, but this check runs only on down and up, so it takes
			// effect at the next touch.
			this.handler.sendEmptyMessage(this.winMessage);
			this.winSent = true;
		}
	}

	protected void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);
		if (this.scratchEnabled) {
			// The current path is drawn into the coating bitmap on every frame, so the erased area
			// builds up in the bitmap before it is painted over the text.
			this.canvas.drawPath(this.path, this.paint);
			viewCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.scratchEnabled)
			switch (event.getAction()) {
			case 0:
				float downY;
				float downX = event.getX();
				downY = event.getY();
				this.path.reset();
				this.path.moveTo(downX, downY);
				this.lastX = downX;
				this.lastY = downY;
				checkScratch(event.getX(), event.getY());
				invalidate();
				break;
			case 1:
				this.upCount += 1;
				float upX = event.getX();
				float upY = event.getY();
				this.path.lineTo(upX, upY);
				this.canvas.drawPath(this.path, this.paint);
				this.path.reset();
				checkScratch(event.getX(), event.getY());
				invalidate();
				break;
			case 2:
				float moveX = event.getX();
				float moveY = event.getY();
				float dx = Math.abs(moveX - this.lastX);
				float dy = Math.abs(moveY - this.lastY);
				if ((dx >= this.touchSlop) || (dy >= this.touchSlop)) {
					// Moves shorter than the touch slop on both axes add nothing to the path but
					// still count toward moveCount. The curve uses the last point as its control
					// and ends halfway to the new point, which smooths the stroke.
					this.path.quadTo(this.lastX, this.lastY, (moveX + this.lastX) / 2.0F,
							(moveY + this.lastY) / 2.0F);
					this.lastX = moveX;
					this.lastY = moveY;
				}
				this.moveCount += 1;
				invalidate();
				break;
			}
		return true;
	}
}
