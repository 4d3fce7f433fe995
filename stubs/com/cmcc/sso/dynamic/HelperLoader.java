/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso), a sign-in service that can't run here:
 * the loader of the SDK's engine hands out the stand-in engine, PassportHelper.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.auth.IAuthHelper;

public class HelperLoader {

    public static IAuthHelper load(Context context) {
        return new PassportHelper(context);
    }
}
