/*
 * Passes a tap on a stranger row's add button to the adapter's addFriend, together with the row
 * position captured at bind time.
 */
package com.melrerex.hbx.adapter;

import android.view.View;

class StrangerAddClickListener implements View.OnClickListener {

	final StrangerAdapter adapter;

	final int position;

	StrangerAddClickListener(StrangerAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		this.adapter.addFriend(arg0, this.position);
	}

}
