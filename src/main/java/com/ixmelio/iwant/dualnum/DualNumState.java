/*
 * Holds the dual number, its password and an item list in a lazily created shared instance; the on
 * and off values are fixed at "1" and "0".
 */
package com.ixmelio.iwant.dualnum;

import java.util.List;

public final class DualNumState {

	private String number;
	private String password;
	static DualNumState instance;
	private List items;
	private String offValue;
	private String onValue;

	public DualNumState() {
		offValue = "0";
		onValue = "1";
	}

	public static DualNumState getInstance() {
		if (instance == null)
			instance = new DualNumState();
		return instance;
	}

	public final String getNumber() {
		return number;
	}

	public final void setNumber(String s) {
		number = s;
	}

	public final void setItems(List list) {
		items = list;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String s) {
		password = s;
	}

	public final String getOffValue() {
		return offValue;
	}

	public final String getOnValue() {
		return onValue;
	}

	/**
	 * Makes this object the shared instance and clears number and password to empty strings; items
	 * are kept.
	 */
	public final void reset() {
		instance = this;
		number = "";
		password = "";
	}

	public final List getItems() {
		return items;
	}
}
