/*
 * Reacts to the end of the upgrade download for LoginSystem. It reports to the server with a
 * VersionUpgradeRequest whose status field is "1" after onBytes or "0" after onTotal, with the
 * byte count converted to a string.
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
final class UpgradeListener implements ProgressListener {
  final LoginSystem loginSystem;

  UpgradeListener(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onBytes(long streamByte) {
    // In this listener onBytes counts as a failure, so the upgrade-failed toast is shown before
    // the report.
    Toast.makeText(loginSystem, R.string.upgrad_fail,
        Toast.LENGTH_LONG).show();
    loginSystem.getDataFromNetwork(new VersionUpgradeRequest(loginSystem.versionName, DeviceConfig.imsi, "1", streamByte + ""), new AdvResponse(), loginSystem, loginSystem.handler);

  }

  @Override
  public final void onTotal(long streamByte) {
    // The APK install starts before the success report is sent.
    CommonUtils.installApk(loginSystem);
    loginSystem.getDataFromNetwork(new VersionUpgradeRequest(loginSystem.versionName, DeviceConfig.imsi, "0", streamByte + ""), new AdvResponse(), loginSystem, loginSystem.handler);
  }
}
