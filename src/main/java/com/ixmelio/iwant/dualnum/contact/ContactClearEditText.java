/*
 * Provides a text field with a clear icon on its right edge; the icon appears only while the field
 * has focus and holds text, and tapping it empties the field. The constructor picks the icon,
 * onFocusChange and onTextChanged show or hide it, and onTouchEvent checks each tap against the
 * icon's area.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixmelio.iwant.R;

public class ContactClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener {

	private Drawable clearDrawable;

	public ContactClearEditText(Context context) {
		this(context, null);
	}

	public ContactClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ContactClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right-hand compound drawable; when the layout sets none, the package's
		// own delete icon is used instead.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.dual_contact_del);
		}
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// intrinsic size here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		// Acts only while the icon is showing, and only when the finger is released.
		if (getCompoundDrawables()[2] != null) {
			boolean flag;
			if (motionevent.getAction() == android.view.MotionEvent.ACTION_UP)
				flag = true;
			else
				flag = false;
			if (flag) {
				boolean flag1;
				// A hit lies strictly between width minus paddingRight minus the icon width and
				// width minus paddingRight. With width 400, padding 10 and a 40-pixel icon, x must
				// fall between 350 and 390.
				if (motionevent.getX() > getWidth() - getPaddingRight()
						- clearDrawable.getIntrinsicWidth()
						&& motionevent.getX() < getWidth() - getPaddingRight())
					flag1 = true;
				else
					flag1 = false;
				if (flag1)
					setText("");
			}
		}
		// The event always goes on to EditText, so cursor placement and focus still work after a
		// clear.
		return super.onTouchEvent(motionevent);
	}

	public void onFocusChange(View view, boolean flag) {
		if (flag)
			setClearIconVisible(getText().length() > 0);
		else
			setClearIconVisible(false);
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		setClearIconVisible(charsequence.length() > 0);
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

}
