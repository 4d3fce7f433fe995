/*
 * Callbacks run when a panel is shown or hidden, each with a flag.
 */
package com.ixmelio.iwant.listener;

public abstract interface PanelListener {
	
	public abstract void onShow(boolean paramBoolean);
	
	public abstract void onHide(boolean paramBoolean); 
}
