/*
 * One prize row: its display text and an optional icon.
 */
package com.ixmelio.iwant.model;

import android.graphics.drawable.Drawable;

/**
 * 我的奖品列表的一项
 */
public final class PrizeItem {
	public String text;
	public Drawable icon;
}
