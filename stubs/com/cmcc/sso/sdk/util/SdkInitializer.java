/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso): the stand-in needs no set-up.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;

public class SdkInitializer {

    public static void initialize(Context context) {
    }
}
