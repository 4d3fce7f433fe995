/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso): its settings on the phone.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;

public class SpUtils {

    private static final String FILE = "cmcc_sso";

    public static String get4Sp(Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void save2Sp(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
