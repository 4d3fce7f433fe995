/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso), a sign-in service that can't run here:
 * the callback of every SDK call, with the result as JSON (resultCode, token, resultString).
 */
package com.cmcc.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
