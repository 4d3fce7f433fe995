/*
 * Public app-entry fields that default to empty strings, with type preset to 1.
 */
package com.ixmelio.iwant.model;

public final class AppEntry {
	public String name = "";
	public String packageName = "";
	public int type = 1;
	public String url = "";
	public String title = "";
	public String description = "";
}
