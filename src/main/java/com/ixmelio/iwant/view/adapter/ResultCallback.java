/*
 * Receives replies to DownloadStatusListener's download, upgrade and failure reports; onResult has
 * an empty body, so the replies are not used.
 */
package com.ixmelio.iwant.view.adapter;

import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;

final class ResultCallback implements ResponseCallback {
	
	
	ResultCallback(DownloadStatusListener holder) {
		this.holder = holder;
	}
	final DownloadStatusListener holder;
	
@Override
	public void onResult(int responseStatus, ServiceResponse result) {
		
	}
}
