/*
 * Draws a vertical strip of 27 index letters, "#" followed by A to Z, and on touch scrolls the
 * bound ListView to the first position of the touched letter. onTouchEvent reads positionMap on
 * every touch, and listView and hintView on a hit, so setPositionMap, setListView and bindActivity
 * must run before touches arrive. A touch down posts ShowIndexRunnable and a touch up posts
 * HideIndexRunnable. selectedIndex marks the letter that is drawn in the highlight color.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.HashMap;

public class ContactQuickAlphabeticBar extends ImageButton {
	TextView hintView;
	private Handler handler;

	private ListView listView;

	/**
	 * Shared with ContactAdapter, which fills it with each letter's first list position.
	 */
	private HashMap positionMap;

	private float barHeight;

	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	Paint paint = new Paint();

	boolean touching = false;

	/**
	 * A value of -1 means no letter is highlighted.
	 */
	int selectedIndex = -1;

	public void setBarHeight(float barHeight) {
		this.barHeight = barHeight;
	}

	public ContactQuickAlphabeticBar(Context context) {
		super(context);
	}

	public ContactQuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactQuickAlphabeticBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bindActivity(Activity contactActivity) {
		hintView = (TextView) contactActivity.findViewById(R.id.fast_position);
		hintView.setVisibility(View.INVISIBLE);
		handler = new Handler();
	}

	public void setListView(ListView mListView) {
		listView = mListView;
	}

	public void setPositionMap(HashMap positionMap) {
		this.positionMap = positionMap;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division. For example, a height of 540 gives 20 pixels per letter.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.BLACK);
			paint.setTextSize(25);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#00BFFF"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i, so with 20-pixel slots letter 2 is drawn
			// at y 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the highlight settings, so the next letter starts from the defaults.
			paint.reset();
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();

		final int oldChoose = selectedIndex;
		// The slot comes from barHeight, not from the drawn height. For example, a barHeight of
		// 540 gives 20 per letter, so y 45 gives c 2, which is "B".
		final int c = (int) (y / (barHeight / letters.length));

		if (c >= 0 && c < letters.length) {
			String key = letters[c];
			if (positionMap.containsKey(key)) {
				int pos = (Integer) positionMap.get(key);
				// Header rows come before adapter positions, so their count is added to the target
				// position.
				if (listView.getHeaderViewsCount() > 0) {
					listView.setSelectionFromTop(
							pos + listView.getHeaderViewsCount(), 0);
				} else {
					listView.setSelectionFromTop(pos, 0);
				}
				hintView.setText(letters[c]);
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// The highlight changes only when the touched slot differs from the current one, which
			// avoids a redraw on every event.
			if (oldChoose != c && c > 0 && c < letters.length) {
				selectedIndex = c;
				invalidate();
			}
            
			if(handler != null){
				handler.post(new ShowIndexRunnable(this));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && c > 0 && c < letters.length) {
				selectedIndex = c;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			if(handler != null){
				handler.post(new HideIndexRunnable(this));
			}
			break;
		}

		return super.onTouchEvent(event);
	}

}
