/*
 * Gallery that ignores fling gestures, so items move only by dragging or selection. It keeps
 * unselected items fully opaque whatever alpha is requested.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AdvGallery extends Gallery {
	
	public AdvGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	
	public void setUnselectedAlpha(float alpha)
	{
		super.setUnselectedAlpha(1.0F);
	}
}
