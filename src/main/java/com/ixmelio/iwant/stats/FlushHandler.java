package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.response.FlushData;

/**
 * Passes every response to flush() whatever its rc; it never stores or deletes a row.
 */
final class FlushHandler implements com.ixmelio.iwant.net.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.net.protocol.BaseResponse results) {

		FlushData result = (FlushData) results;
		result.flush();
	}
}
