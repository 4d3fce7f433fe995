/*
 * Mutable holder for one scan list entry; new items start with state 1 and the default status
 * text.
 */
package com.ixmelio.iwant.sdk360.model;

import android.graphics.drawable.Drawable;

public final class VirusScanItem {
	public String filePath;
	public Drawable icon;
	public String label;
	public String packageName;
	public String status = "已查杀";
	public int state = 1;
	public int kind; 
}
