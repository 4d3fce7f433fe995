/*
 * Caches one contact row's views so ContactAdapter can reuse the row without repeated findViewById
 * calls.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {
	ImageView  flagView;
	TextView alphaView;
	TextView nameView;
	TextView numberView;
	TextView idView;
}
