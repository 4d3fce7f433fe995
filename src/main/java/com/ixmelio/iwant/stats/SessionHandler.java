/*
 * Handles the reply to an online time request. Success deletes the log row it was resent from, and
 * a failed new request (status -1) is saved as a type 3 row.
 */
package com.ixmelio.iwant.stats;

import android.content.ContentValues;

import com.ixmelio.iwant.response.DataResponse;

final class SessionHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		DataResponse result = (DataResponse) results;
		if ("0".equalsIgnoreCase(result.rc)) {
			// success to commit so delete the rowId
			if (-1 != result.status) {
				StatsRecorder.deleteLogRow(result.data.getContext(),
						result.status);
			}
		} else {
			// new request failed, keep it for a later retry
			if (-1 == result.status) {
				ContentValues v = new ContentValues();
				v.put("type", 3);
				// Entry and exit times are all that flushPending needs to rebuild the session
				// request.
				v.put("entrytime", result.data.getEntryTime());
				v.put("exittime", result.data.getExitTime());
				result.data.getContext()
						.getContentResolver()
						.insert(com.ixmelio.iwant.db.DataProvider.LOG_INFO_URI,
								v);
			}
		}
		result.data = null;
	}
}
