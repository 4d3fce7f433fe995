/*
 * Stand-in for ShareSDK of MobTech's ShareSDK (a share service, which can't run here): there is
 * nothing to start or stop; sharing goes through the system (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
