/*
 * Reacts to the end of the upgrade download for MainActivity. It reports the outcome to the server
 * with a VersionUpgradeRequest whose status field is "1" after onBytes or "0" after onTotal, with
 * the byte count converted to a string.
 */
package com.ixmelio.iwant.activity;

import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.log.request.VersionUpgradeRequest;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.stats.CommonUtils;

/** Listener for the result of the upgrade download. */
final class MainUpgradeListener implements ProgressListener {
  final MainActivity mainActivity;

  MainUpgradeListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onBytes(long streamByte) {
    Toast.makeText(mainActivity, R.string.upgrad_fail,
        Toast.LENGTH_LONG).show();

    mainActivity.getDataFromNetwork(new VersionUpgradeRequest(mainActivity.versionName, DeviceConfig.imsi, "1", streamByte + ""), new AdvResponse(), mainActivity, mainActivity.uiHandler);

  }

  @Override
  public final void onTotal(long streamByte) {
    // The APK install is started before the success report goes out.
    CommonUtils.installApk(mainActivity);
    mainActivity.getDataFromNetwork(new VersionUpgradeRequest(mainActivity.versionName, DeviceConfig.imsi, "0", streamByte + ""), new AdvResponse(), mainActivity, mainActivity.uiHandler);
  }
}
