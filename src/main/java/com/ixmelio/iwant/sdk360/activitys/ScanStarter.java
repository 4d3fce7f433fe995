/*
 * Runnable that shows cancelFinishButton and sends a DoLotteryRequest built from the device's
 * phone number, with an empty QueryResponse to fill, delivering the reply through the activity's
 * eventListener and uiHandler.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

import com.ixmelio.iwant.log.request.DoLotteryRequest;
import com.ixmelio.iwant.response.QueryResponse;
import com.ixmelio.iwant.stats.CommonUtils;

final class ScanStarter implements Runnable {
	final ScanVirusActivity activity;

	ScanStarter(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelFinishButton.setVisibility(View.VISIBLE);
		activity.getDataFromNetwork(new DoLotteryRequest(CommonUtils.getPhoneNumber(activity.getApplicationContext())),
				new QueryResponse(), activity.eventListener, activity.uiHandler);
	}
}
