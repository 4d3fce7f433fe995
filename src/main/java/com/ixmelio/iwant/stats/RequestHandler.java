/*
 * Receives the reply to a share log request; unlike the other handlers it touches no log row, so
 * failures are not kept.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.response.RequestData;

final class RequestHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		final RequestData result = (RequestData) results;
		if (null != result && null != result.rc) {
			result.rc.equalsIgnoreCase("0");
		}
	}
}
