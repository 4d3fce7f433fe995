/*
 * Finds the close button and the six digit slots in the fragment's view once, when it is built. It
 * must therefore be constructed after the view is inflated. The keyboard callback reads tv1 to tv6
 * by field name, so renaming them breaks the display.
 */
package com.melrerex.hbx.fragment;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class InputPwdOfflineFragmentHolder {
	final InputPwdOfflineFragment fragment;
	TextView close;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	TextView tv6;

	InputPwdOfflineFragmentHolder(InputPwdOfflineFragment fragment) {
		this.fragment = fragment;
		close = (TextView) this.fragment.view.findViewById(R.id.close);
		tv1 = (TextView) this.fragment.view.findViewById(R.id.tv1);
		tv2 = (TextView) this.fragment.view.findViewById(R.id.tv2);
		tv3 = (TextView) this.fragment.view.findViewById(R.id.tv3);
		tv4 = (TextView) this.fragment.view.findViewById(R.id.tv4);
		tv5 = (TextView) this.fragment.view.findViewById(R.id.tv5);
		tv6 = (TextView) this.fragment.view.findViewById(R.id.tv6);
	}
}
