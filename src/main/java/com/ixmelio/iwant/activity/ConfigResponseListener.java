/*
 * Handles the result of the configuration request made while loading. The progress indicator is
 * always dismissed first. The transport code then picks the path: 4097 posts message 1 to the
 * activity's handler, and 4098 and 4099 show a code-error toast and schedule the delayed jump. Any
 * other code reads the reply's own result code, which decides whether a session is stored and the
 * app moves on.
 */
package com.ixmelio.iwant.activity;

import android.content.SharedPreferences;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.ConfigParser;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class ConfigResponseListener implements ResponseCallback {
    final LoadingActivity activity;

    ConfigResponseListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse response) {
        this.activity.dismissProgress();
        switch (resultCode) {
            case 4097:
                this.activity.handler.sendEmptyMessage(1);
                break;
            case 4098:
            case 4099:
                this.activity.showToast(this.activity.getResources().getString(R.string.code_error));
                this.activity.jumpAfterDelay();
                break;
            default:
                // Any code other than 4097 to 4099 is taken as a parsed reply, so the cast assumes
                // the response is a ConfigParser.
                ConfigParser configParser = (ConfigParser) response;
                switch (configParser.resultCode) {
                    case 0:
                        // On result 0 the returned sid goes into DeviceConfig.imei and, with the
                        // mobile number, into the session preferences. commit writes
                        // synchronously, so both values are on disk before the next page opens.
                        DeviceConfig.imei = configParser.sid;
                        SharedPreferences.Editor editor = this.activity.sessionPrefs.edit();
                        editor.putString("session", configParser.sid);
                        editor.putString("phone_number", configParser.mobile);
                        editor.commit();
                        // After a push launch, pageType "2" opens the web page; anything else
                        // enters the main page.
                        if (this.activity.fromPushMsg && "2".equals(this.activity.pageType)) {
                            this.activity.openAdvWeb();
                            break;
                        }
                        this.activity.openMain();
                        break;
                    // Result 500 clears DeviceConfig.imei and opens no page; any other result code
                    // does nothing beyond the dismissed progress.
                    case 500:
                        DeviceConfig.imei = "";
                        break;
                }
                break;
        }
    }
}
