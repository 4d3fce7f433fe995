/*
 * Base tab callback whose onTabSelected does nothing unless overridden.
 */
package com.ixmelio.iwant.fragment;

class TabSelectListener {
	public void onTabSelected(int tab){}
}
