/*
 * WebChromeClient for TabBFm whose progress callback only hands the value on to the default
 * implementation, adding no behaviour of its own.
 */
package com.ixmelio.iwant.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

    final TabBFm tabBFragment;

    ProgressWebChromeClient(TabBFm tabBFragment) {
        this.tabBFragment = tabBFragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
