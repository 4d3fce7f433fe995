package com.ixmelio.iwant.activity;

import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.net.callback.ResponseCallback;
import com.ixmelio.iwant.net.protocol.BaseResponse;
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
	public void onResult(int operationCode, BaseResponse response) {
		this.activity.progressDialog3.dismiss();
		AdvResponse localAdvResponse = (AdvResponse) response;
		switch (operationCode) {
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
					if (localAdvResponse.upgradeInfo.upgradeType.equals("0")) {
						this.activity.showUpgradeDialog(
								localAdvResponse.upgradeInfo.newVersion,
								localAdvResponse.upgradeInfo.downloadUrl);
					} else if (localAdvResponse.upgradeInfo.upgradeType
							.equals("1")) {
						this.activity.showLoadingUpgradeDialog(
								localAdvResponse.upgradeInfo.newVersion,
								localAdvResponse.upgradeInfo.downloadUrl);

					}
					DeviceConfig.imsi = localAdvResponse.upgradeInfo.imsi;
					break;
				case 0:
					this.activity.showToast();
				}
		}
	}
}
