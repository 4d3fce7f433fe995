/*
 * Reacts to the outcome of an upgrade download for TabAFm. onBytes shows the upgrade-failure toast
 * and reports "1", while onTotal opens the APK installer and reports "0". Both send a
 * VersionUpgradeRequest with the version name, DeviceConfig.imsi and the byte count, and replies
 * go to the fragment's handler.
 */
package com.ixmelio.iwant.fragment;

import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.log.request.VersionUpgradeRequest;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.stats.CommonUtils;

final class UpgradeListener implements ProgressListener {

    final TabAFm tabFragment;

    UpgradeListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onBytes(long downloadedBs) {
        Toast.makeText(tabFragment.context, R.string.upgrad_fail, Toast.LENGTH_LONG).show();
        // The byte count is sent as a decimal string, so 2048 becomes "2048".
        tabFragment.activity.getDataFromNetwork(new VersionUpgradeRequest(tabFragment.activity.versionName,
                DeviceConfig.imsi, "1", downloadedBs + ""), new AdvResponse(), tabFragment.activity, tabFragment.handler);
    }

    @Override
    public final void onTotal(long downloadedBs) {
        // 弹出安装页面
        CommonUtils.installApk(tabFragment.activity);
        tabFragment.activity.getDataFromNetwork(new VersionUpgradeRequest(tabFragment.activity.versionName,
                DeviceConfig.imsi, "0", downloadedBs + ""), new AdvResponse(), tabFragment.activity, tabFragment.handler);
    }
}
