/*
 * Copies a tapped contact row's number into the dial field and puts the cursor at its end. The
 * number comes from the ViewHolder that ContactAdapter stores as the row's tag, read as plain
 * text, and setting it reruns the contact search.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
		final DualDialMain activity;

		ContactItemClickListener(DualDialMain activity) {
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView adapterView, View clickView,
                                      int position, long id) {
			ViewHolder holder = (ViewHolder) clickView.getTag();
			activity.phoneEdit.setText(holder.numberView.getText().toString());
			activity.phoneEdit.setSelection(holder.numberView.getText().toString().length());
		}
	}
