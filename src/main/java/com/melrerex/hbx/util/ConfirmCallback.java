/*
 * Extends IDialog with two no-argument callbacks, doOk and doCancel, for implementers to supply.
 */
package com.melrerex.hbx.util;

public interface ConfirmCallback extends IDialog {
	public void doOk();

	public void doCancel();
}
