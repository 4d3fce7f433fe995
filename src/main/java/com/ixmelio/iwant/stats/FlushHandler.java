/*
 * Handles the reply to a push message request by calling flush on it; nothing is stored for retry.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.response.FlushData;

final class FlushHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		FlushData result = (FlushData) results;
		result.flush();
	}
}
