package com.ixmelio.iwant.view.adapter;

import com.ixmelio.iwant.download.callback.ResponseCallback;
import com.ixmelio.iwant.download.protocol.BaseResponse;

/**
 * Ignores every response; the reports sent through it need nothing back.
 */
final class ResultCallback implements ResponseCallback {
	
	
	ResultCallback(DownloadStatusListener holder) {
		this.holder = holder;
	}
	final DownloadStatusListener holder;
	
@Override
	public void onResult(int responseStatus, BaseResponse result) {
		
	}
}
