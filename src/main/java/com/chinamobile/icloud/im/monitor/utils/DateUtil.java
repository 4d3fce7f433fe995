package com.chinamobile.icloud.im.monitor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** Now in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Now in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
