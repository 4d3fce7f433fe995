/*
 * Runnable that loads a fixed page into AddSpeedActivity's web view. run() must execute on the
 * thread that owns the WebView.
 */
package com.ixmelio.iwant.activity;

/** Runnable that loads the add-speed page. */
final class LoadAddSpeedUrlRunnable implements Runnable {
  final AddSpeedActivity addSpeedActivity;

  LoadAddSpeedUrlRunnable(AddSpeedActivity addSpeedActivity) {
    this.addSpeedActivity = addSpeedActivity;
  }

  public final void run() {
    addSpeedActivity.webView.loadUrl("http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=42684");
  }
}
