/*
 * Handles the version-check reply for PersonalCenterActivity. It always closes progressDialog3
 * first. Operation codes 4097, 4098 and 4099 show an error toast. Any other code reads resultCode
 * from the response: 1 opens an upgrade dialog chosen by upgradeInfo.type and stores the new
 * version, and 0 shows the no-new-version dialog.
 */
package com.ixmelio.iwant.activity;

import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AdvResponse;

/**
 * 版本更新 响应结果处理
 * 
 */
final class PersonalCenterResultHandler implements ResponseCallback {
	final PersonalCenterActivity activity;

	PersonalCenterResultHandler(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public void onResult(int operationCode, ServiceResponse response) {
		this.activity.progressDialog3.dismiss();
		// The cast runs before the operation code is checked, so it happens on the error paths as
		// well.
		AdvResponse localAdvResponse = (AdvResponse) response;
		switch (operationCode) {
			// 4097 shows net_error, while 4098 and 4099 share code_error. None of these touch the
			// response fields.
			case 4097:
				Toast.makeText(this.activity, R.string.net_error,
						Toast.LENGTH_LONG).show();
				break;
			case 4098:
			case 4099:
				Toast.makeText(this.activity, R.string.code_error,
						Toast.LENGTH_LONG).show();
				break;
			default:
				switch (localAdvResponse.resultCode) {
				case 1:
					// Type "0" opens the normal upgrade dialog and "1" the forced one. Any other
					// type shows nothing, but the version below is still stored.
					if (localAdvResponse.upgradeInfo.type.equals("0")) {
						PersonalCenterActivity.showUpgradeDialog(this.activity,
								localAdvResponse.upgradeInfo.description,
								localAdvResponse.upgradeInfo.url);
					} else if (localAdvResponse.upgradeInfo.type
							.equals("1")) {
						PersonalCenterActivity.showForceUpgradeDialog(this.activity,
								localAdvResponse.upgradeInfo.description,
								localAdvResponse.upgradeInfo.url);

					}
					// The new version goes into DeviceConfig.imsi, and UpgradeCallback later sends
					// that field in its VersionUpgradeRequest.
					DeviceConfig.imsi = localAdvResponse.upgradeInfo.version;
					break;
				// Result 0 opens the no-new-version dialog. Any resultCode other than 0 or 1 falls
				// through with no effect.
				case 0:
					PersonalCenterActivity.showNoNewVersionDialog(this.activity);
				}
		}
	}
}
