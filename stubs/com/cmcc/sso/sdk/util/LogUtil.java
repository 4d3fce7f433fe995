/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso): its log, on Android's.
 */
package com.cmcc.sso.sdk.util;

import android.util.Log;

public class LogUtil {

    public static void info(String msg) {
        Log.i("CMCC_SSO", msg);
    }

    public static void debug(String msg) {
        Log.d("CMCC_SSO", msg);
    }
}
