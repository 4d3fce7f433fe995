/*
 * Stand-in for the CMCC SSO sign-in SDK (com.cmcc.sso): how long its log dump is kept.
 */
package com.cmcc.sso.dynamic;

public class ExpiryChecker {

    private static final long KEEP_MS = 7L * 24 * 60 * 60 * 1000;

    /** True while the time (epoch milliseconds as text) is less than a week old. */
    public static boolean isValid(String epochMillis) {
        try {
            return System.currentTimeMillis() - Long.parseLong(epochMillis) < KEEP_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
