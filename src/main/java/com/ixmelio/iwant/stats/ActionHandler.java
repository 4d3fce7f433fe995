/*
 * Handles the reply to an app launch request, whose status is the _id of the log row it was resent
 * from, or -1 if the request is new. A successful reply deletes that row, while a failed new
 * request stores a type 0 row for StatsRecorder.flushPending to resend.
 */
package com.ixmelio.iwant.stats;

import android.content.ContentValues;

import com.ixmelio.iwant.response.ActionData;

final class ActionHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		final ActionData result = (ActionData) results;
		if ("0".equals(result.rc)) {
			// success to commit so delete the rowId
			if (-1 != result.status) {
				StatsRecorder.deleteLogRow(result.data.getContext(),
						result.status);
			}
		} else {
			// new request failed, keep it for a later retry
			if (-1 == result.status) {
				ContentValues v = new ContentValues();
				v.put("type", 0);
				result.data.getContext()
						.getContentResolver()
						.insert(com.ixmelio.iwant.db.DataProvider.LOG_INFO_URI,
								v);
			}
		}
		result.data = null;
	}
}
