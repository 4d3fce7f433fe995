/*
 * Caches a call-log row's type and time views for CallLogAdapter.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.widget.TextView;

final class CallLogViewHolder {
	TextView timeView;
	TextView typeView;
}
