/*
 * Web view client for the flow manager page that ties a shared loading dialog to page loads and
 * routes link navigation. The dialog is dismissed when a page finishes or fails to load.
 * shouldOverrideUrlLoading hands non-web schemes to other apps and loads http or https URLs in the
 * same view. Before loading, it sets a stored cookie when HttpTask reports no network.
 */
package com.ixmelio.iwant.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.LoadingDialog;

final class FlowWebViewClient extends WebViewClient {
    final FlowManagerActivity activity;

    FlowWebViewClient(FlowManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LoadingDialog.dismissDialog();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LoadingDialog.dismissDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String encodedUrl = url.replaceAll(" ", "%20");
        String lowerUrl = encodedUrl.toLowerCase();
        boolean handled;
        // Non-web schemes are handed to the system
        if (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("https")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(encodedUrl));
            // The browsable category and the cleared component and selector leave the system to
            // pick an activity that accepts browser links, not an explicit target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this scheme; the link is ignored.
            }
            // Returning true stops the web view from loading the non-web URL itself, even when no
            // app accepted it.
            handled = true;
        } else {
            // The cookie value comes from the sc_cmnet_code preference, or an empty string if it
            // was never stored.
            if (!HttpTask.isNetworkAvailable(activity)) {
                CookieUtils.setCookie(activity.getApplicationContext(), encodedUrl, activity.sessionPrefs.getString("sc_cmnet_code", ""));
            }
            // The page is loaded here, so the method reports the URL as handled.
            view.loadUrl(encodedUrl);
            handled = true;
        }
        return handled;
    }
}
