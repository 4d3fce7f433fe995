/*
 * Caches a number row's text, tip and call-button views for NumberListAdapter.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.widget.ImageButton;
import android.widget.TextView;

public final class NumberViewHolder {
	TextView numberView;
	TextView callTip;
	ImageButton callButton;
}
