/*
 * Stand-in for WXAPIFactory of WeChat's old open SDK (a share service, which can't run here): its
 * API asks the package manager whether WeChat is installed (its version code stands for the
 * supported API level) and hands a web page share to WeChat as a plain text share.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private static final String WECHAT = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (wechat() == null) {
                    return false;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.setPackage(WECHAT);
                send.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
                send.putExtra(Intent.EXTRA_TEXT, req.message.description + "\n" + req.message.mediaObject.webpageUrl);
                send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(send);
                return true;
            }

            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        };
    }
}
