/*
 * Makes the alphabet bar's hint view visible when it is invisible, and the bar posts this on touch
 * down. hintView stays null until bindActivity sets it, hence the null check.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.view.View;

final class ShowIndexRunnable  implements Runnable {
	
	final ContactQuickAlphabeticBar bar;
	ShowIndexRunnable(ContactQuickAlphabeticBar bar) {
		this.bar = bar;
	}
	public void run() {
		 if(bar.hintView != null){
			 if(bar.hintView.getVisibility() == View.INVISIBLE){
				 bar.hintView.setVisibility(View.VISIBLE);
			 }
		 }
	}

}
