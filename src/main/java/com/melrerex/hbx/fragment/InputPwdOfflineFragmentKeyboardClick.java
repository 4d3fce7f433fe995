/*
 * Handles numeric keyboard presses for the offline password fragment by editing its listPwd. After
 * each press it redraws the six slots and, once six digits are stored, triggers the check.
 */
package com.melrerex.hbx.fragment;

import android.widget.TextView;

import com.melrerex.hbx.activity.NumKeyboardActivity;

import java.lang.reflect.Field;

class InputPwdOfflineFragmentKeyboardClick implements NumKeyboardActivity.IClick {
	final InputPwdOfflineFragment fragment;

	InputPwdOfflineFragmentKeyboardClick(InputPwdOfflineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void keyClicked(NumKeyboardActivity.Key key) {
		// Each digit key appends only while fewer than six digits are stored, so a seventh press
		// is ignored.
		switch (key) {
		case Zero:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("0");
			break;
		case One:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("1");
			break;
		case Two:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("2");
			break;
		case Three:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("3");
			break;
		case Four:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("4");
			break;
		case Five:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("5");
			break;
		case Six:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("6");
			break;
		case Seven:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("7");
			break;
		case Eight:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("8");
			break;
		case Nine:
			if (fragment.listPwd.size() < 6)
				fragment.listPwd.add("9");
			break;
		// Del drops the last digit and does nothing when the list is empty.
		case Del:
			if (fragment.listPwd.size() >= 1)
				fragment.listPwd.remove(fragment.listPwd.size() - 1);
			break;
		default:
			break;
		}

		// Fields tv1..tv6 of the holder are looked up by name
		for (int i = 0; i < 6; i++)
			try {
				// The field name is built from the index, so i = 2 gives tv3. A missing field
				// throws, and the error is caught and logged for that slot alone.
				Field field = fragment.holder.getClass().getDeclaredField("tv" + String.valueOf(i + 1));
				field.setAccessible(true);
				TextView tv = (TextView) field.get(fragment.holder);
				// Slot i shows a dot once at least i + 1 digits exist. With 4 digits, tv1 to tv4
				// show dots and tv5 and tv6 are cleared.
				if (fragment.listPwd.size() >= i + 1)
					tv.setText("●");
				else
					tv.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		// This runs after the slots are redrawn, so the sixth dot is set before doCheck leaves the
		// screen.
		if (fragment.listPwd.size() == 6)
			fragment.doCheck(fragment.listPwd);
	}
}
