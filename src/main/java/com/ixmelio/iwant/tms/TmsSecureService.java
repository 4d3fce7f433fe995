/*
 * Service whose create and start calls pass straight through to TMSService, adding no behaviour of
 * its own.
 */
package com.ixmelio.iwant.tms;

import android.content.Intent;

import pelmelix.common.TMSService;

public final class TmsSecureService extends TMSService{
	public final void onCreate(){
		super.onCreate();
	}
	
	public final void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		
	}
}
