/*
 * Download listener for the upgrade file. onBytes is treated as a failure: it shows upgrad_fail
 * and reports status "1". onTotal installs the APK and reports status "0". Each report is a
 * VersionUpgradeRequest carrying versionName, DeviceConfig.imsi (set to the new version by
 * PersonalCenterResultHandler) and the callback's value as a string.
 */
package com.ixmelio.iwant.activity;

import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.log.request.VersionUpgradeRequest;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.stats.CommonUtils;

/**
 * 版本更新下载回调
 *
 */
final class UpgradeCallback implements ProgressListener {
    final PersonalCenterActivity activity;

    UpgradeCallback(PersonalCenterActivity personalCenterActivity) {
        this.activity = personalCenterActivity;
    }

    @Override
    public void onBytes(long value) {
        Toast.makeText(this.activity, R.string.upgrad_fail, Toast.LENGTH_LONG)
                .show();
        // value + "" turns the long into text, so 2048 is sent as "2048". The reply is parsed into
        // a new AdvResponse.
        this.activity.getDataFromNetwork(new VersionUpgradeRequest(
                this.activity.versionName, DeviceConfig.imsi, "1", value + ""),
                new AdvResponse(), this.activity, this.activity.handler);
    }

    @Override
    public void onTotal(long value) {
        // The install starts before the success report is sent.
        CommonUtils.installApk(this.activity);
        this.activity.getDataFromNetwork(new VersionUpgradeRequest(
                this.activity.versionName, DeviceConfig.imsi, "0", value + ""),
                new AdvResponse(), this.activity, this.activity.handler);

    }

}
