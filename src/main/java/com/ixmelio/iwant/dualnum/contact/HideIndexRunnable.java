/*
 * Hides the alphabet bar's hint view when it is visible, and the bar posts this on touch release.
 * hintView stays null until bindActivity sets it, hence the null check.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.view.View;

final class HideIndexRunnable implements Runnable {
	final ContactQuickAlphabeticBar bar;
	HideIndexRunnable(ContactQuickAlphabeticBar bar) {
		this.bar = bar;
	}
	public void run() {
		 if(bar.hintView != null){
			 if(bar.hintView.getVisibility() == View.VISIBLE){
				 bar.hintView.setVisibility(View.INVISIBLE);
			 }
		 }
	}

}
