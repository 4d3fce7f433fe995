/*
 * Tab listener that only prints each selected tab index to standard output.
 */
package com.ixmelio.iwant.fragment;

final class LoggingTabListener extends TabSelectListener{
	
	final FragMainActivity activity;
	
	LoggingTabListener(FragMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onTabSelected(int tab){
		System.out.println("Extra---- " + tab + " checked!!! ");
	}
}
