/*
 * Stand-in for ServiceManager of the androidpn push client (an XMPP push service, which can't run
 * here): there is no push server to connect to, so starting and stopping change nothing.
 */
package org.androidpn.client;

import android.content.Context;

public class ServiceManager {

    public ServiceManager(Context context) {
    }

    public void startService() {
    }

    public void stopService() {
    }

    /** The no-argument set-up that the app calls before startService (its name is lost to the
     *  app's obfuscated build); nothing to set up here. */
    public void d() {
    }
}
