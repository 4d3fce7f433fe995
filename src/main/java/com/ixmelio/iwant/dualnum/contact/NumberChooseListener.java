/*
 * Receives the index picked in the number dialog and stores that entry of the numbers array in
 * DualNumState. It then closes the dialog and finishes the contact activity. which indexes the
 * same array passed to setItems, so it stays in range.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.DialogInterface;

import com.ixmelio.iwant.dualnum.DualNumState;

final class NumberChooseListener implements DialogInterface.OnClickListener {
	final ContactItemClickListener parent;
	private final String numbers[];
	NumberChooseListener(ContactItemClickListener parent, String numbers[]) {
		this.parent = parent;
		this.numbers = numbers;
	}

	public void onClick(DialogInterface dialog, int which) {
		DualNumState.getInstance().setNumber(numbers[which]);
		dialog.dismiss();
		parent.activity.finish();
	}
	
}
