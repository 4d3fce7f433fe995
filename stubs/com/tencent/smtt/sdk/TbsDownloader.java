/*
 * Stand-in for TbsDownloader of Tencent's TBS SDK, whose browser core can't run here: the X5 core
 * is never downloaded, since the stand-in WebView uses the platform's.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static boolean needDownload(Context context, boolean isQuery) {
        return false;
    }
}
