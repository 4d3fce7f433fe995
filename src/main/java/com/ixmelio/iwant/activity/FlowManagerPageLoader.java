/*
 * When run, loads a fixed carrier page into the flow manager activity's web view, so it has to run
 * on that view's UI thread.
 */
package com.ixmelio.iwant.activity;

final class FlowManagerPageLoader implements Runnable {
    final FlowManagerActivity activity;

    FlowManagerPageLoader(FlowManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.webView.loadUrl("http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=42686");
    }
}
