/*
 * Keeps one contact row's name and number views so ContactAdapter can rebind recycled rows.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.widget.TextView;

public final class ViewHolder {
		final ContactAdapter adapter;

		TextView nameView;

		TextView numberView;

		public ViewHolder(ContactAdapter contactAdapter) {
			adapter = contactAdapter;
		}
	}
