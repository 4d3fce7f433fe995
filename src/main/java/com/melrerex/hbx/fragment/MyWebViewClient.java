/*
 * Shows a loading dialog while the shop fragment's X5 WebView loads pages, and sends tel: links to
 * the phone dialer instead of loading them. onPageStarted creates the dialog, onPageFinished
 * dismisses it, and shouldOverrideUrlLoading intercepts dial links.
 */
package com.melrerex.hbx.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.melrerex.hbx.util.DialogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class MyWebViewClient extends WebViewClient {
    AlertDialog dialog = null;
    final ShopHxbFragment fragment;

    public MyWebViewClient(ShopHxbFragment shopHxbFragment) {
        this.fragment=shopHxbFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // The dialog is built only once per client; later page starts find it non-null and create
        // no new one.
        if (dialog == null) {
            dialog = DialogUtils.showLoadingDialog(fragment.getContext(), true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Non-tel URLs leave this false, so the WebView loads them itself.
        boolean mShouldOverrideUrlLoading = false;
        //调起拨打电话系统界面的过滤
        if (url.startsWith("tel:")) {
            // True keeps the WebView from loading the tel: URL, whether or not the dialer opens.
            mShouldOverrideUrlLoading = true;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (ActivityCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                fragment.shortToast("请先到设置界面开放拨打电话权限后再操作");
            } else {
                fragment.startActivity(intent);
            }
        }
        return mShouldOverrideUrlLoading;
    }
}
