/*
 * Reacts to a broadcast by checking the active network. With no active network it stops the push
 * service. With a connected one it builds a ServiceManager, calls d() and starts the service. A
 * network that is present but not connected leaves the service unchanged.
 */
package com.ixmelio.iwant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.androidpn.client.ServiceManager;

public class StartPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("StartPushReceiver", "--- action : " + intent.getAction());
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
	            Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        // getActiveNetworkInfo returns null when no default network is active, which is
	        // treated as offline.
	        if (networkInfo == null) {
	        	Log.i("StartPushReceiver", "--- stop service ---");
	        	new ServiceManager(context).stopService();
	        } else {
	        	Log.i("StartPushReceiver", "--- newworkinfo is not null ");
	        	// Without this check, a network that is still connecting would start the service
	        	// too early.
	        	if (networkInfo.isConnected()) {
		        	Log.i("StartPushReceiver", "---- network is connected ----");
		        	ServiceManager push = new ServiceManager(context);
		        	push.d();
		        	push.startService();
		        }
	        }
	}

}
