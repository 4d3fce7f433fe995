/*
 * Handles the reply to the page view request sent by StatsRecorder.submitPageView. Success deletes
 * the log row it was resent from, and a failed new request (status -1) stores a type 4 row.
 */
package com.ixmelio.iwant.stats;

import android.content.ContentValues;

import com.ixmelio.iwant.response.PageEntryData;

final class PageEntryHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		PageEntryData result = (PageEntryData) results;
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
				v.put("type", 4);
				// The page name is the only field flushPending needs to rebuild this request.
				v.put("pagename", result.pageName);
				result.data.getContext()
						.getContentResolver()
						.insert(com.ixmelio.iwant.db.DataProvider.LOG_INFO_URI,
								v);
			}
		}
		result.data = null;
	}

}
