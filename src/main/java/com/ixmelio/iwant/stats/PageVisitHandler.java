/*
 * Handles the reply to a page visit request. Success deletes the log row it was resent from, while
 * a failed new request (status -1) saves its fields as a type 2 row.
 */
package com.ixmelio.iwant.stats;

import android.content.ContentValues;

import com.ixmelio.iwant.response.WrapperResponse;

final class PageVisitHandler implements com.ixmelio.iwant.network.task.ResponseCallback {

	@Override
	public final void onResult(int resultId,
			com.ixmelio.iwant.network.service.ServiceResponse results) {

		WrapperResponse result = (WrapperResponse) results;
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
				v.put("type", 2);
				// flushPending passes these five columns back in order as cookie, webpage,
				// background time, exit time and wap URL, so each getter must fill the column in
				// that position.
				v.put("pagename", result.data.getPageName());
				v.put("pagetype", result.data.getPageType());
				v.put("entrytime", result.data.getEntryTime());
				v.put("exittime", result.data.getExitTime());
				v.put("wapurl", result.data.getWapUrl());
				result.data.getContext()
						.getContentResolver()
						.insert(com.ixmelio.iwant.db.DataProvider.LOG_INFO_URI,
								v);
			}
		}
		result.data = null;
	}
}
