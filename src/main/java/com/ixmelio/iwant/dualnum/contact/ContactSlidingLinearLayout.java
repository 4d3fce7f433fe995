/*
 * A LinearLayout subclass that hands touch interception straight to LinearLayout, so it intercepts
 * touches exactly as its parent class does. It has only the attribute-set constructor.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ContactSlidingLinearLayout extends LinearLayout {


	public ContactSlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
