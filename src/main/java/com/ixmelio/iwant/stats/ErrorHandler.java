/*
 * Handles the reply to a crash report, whose status is the _id of the log row it was resent from,
 * or -1 if the report is new. Success deletes that row, and a failed new report is saved as a type
 * 1 row.
 */
package com.ixmelio.iwant.stats;

import android.content.ContentValues;

import com.ixmelio.iwant.response.ErrorData;

final class ErrorHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		ErrorData result = (ErrorData) results;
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
				v.put("type", 1);
				// The error text goes into errormsg because it is the only value flushPending
				// needs to rebuild the crash report.
				v.put("errormsg", result.data.getErrorInfo());
				result.data.getContext()
						.getContentResolver()
						.insert(com.ixmelio.iwant.db.DataProvider.LOG_INFO_URI,
								v);
			}
		}
		result.data = null;
	}
}
