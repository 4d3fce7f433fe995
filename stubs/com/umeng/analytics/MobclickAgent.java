/*
 * Stand-in for MobclickAgent of the Umeng analytics SDK (an analytics service, which can't run
 * here): page and session events are not recorded.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
