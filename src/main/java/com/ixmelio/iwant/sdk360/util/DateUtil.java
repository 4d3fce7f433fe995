/*
 * Formats the current time in the default time zone as month-day and 24-hour hour:minute, with a
 * new formatter for each call.
 */
package com.ixmelio.iwant.sdk360.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期类
 * 
 */
public final class DateUtil {
	public static String formatNow() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(date);
	}
}
