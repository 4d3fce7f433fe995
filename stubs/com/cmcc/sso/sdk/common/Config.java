/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso): its version and the file its log dump
 * goes to.
 */
package com.cmcc.sso.sdk.common;

import android.content.Context;

import java.io.File;

public class Config {

    public static final String CMCC_SSO_SDK_VERION = "stand-in";

    public static String getLogFilePath(Context context) {
        return new File(context.getFilesDir(), "cmcc_sso.log").getPath();
    }
}
