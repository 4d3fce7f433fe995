/*
 * Drives ProgressWebview's thin progress bar from page-load progress. It shows and updates the bar
 * while a page loads and hides it at 100.
 */
package com.ixmelio.iwant.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {

    final ProgressWebview webview;
    
    public ProgressChromeClient(ProgressWebview progresswebview) {
        super();
        webview = progresswebview;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            webview.progressBar.setVisibility(View.GONE);
        } else {
            // 8 is View.GONE, so a bar hidden after one finished load reappears when the next page
            // starts.
            if (webview.progressBar.getVisibility() == 8)
                webview.progressBar.setVisibility(View.VISIBLE);
            webview.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }
}
