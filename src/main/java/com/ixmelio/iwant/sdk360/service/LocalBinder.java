/*
 * Binder that onBind returns; it holds the service instance it was created for.
 */
package com.ixmelio.iwant.sdk360.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final UpdateVirusService service;

	public LocalBinder(UpdateVirusService service) {
		this.service = service;
	}
}
