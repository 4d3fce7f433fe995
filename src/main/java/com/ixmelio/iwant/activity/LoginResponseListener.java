/*
 * Handles the login reply in the loading activity. Transport codes 4097 to 4099 show a network or
 * code-error toast and schedule the delayed jump. Otherwise a successful UserLoginResponse has its
 * code saved in the preferences, both raw and as a timestamped cookie value. Stored cookies are
 * then cleared and requestAppInfo runs on a new thread. A failed login takes the
 * incorrect-password path.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.UserLoginResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.CookieUtils;

final class LoginResponseListener implements ResponseCallback {
    final LoadingActivity activity;

    LoginResponseListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse response) {
        activity.dismissProgress();
        switch (resultCode) {
            case 4097:
                activity.showToast(activity.getResources().getString(R.string.net_error));
                activity.jumpAfterDelay();
                break;
            case 4098:
            case 4099:
                activity.showToast(activity.getResources().getString(R.string.code_error));
                activity.jumpAfterDelay();
                break;
            default:
                UserLoginResponse codeResponse = (UserLoginResponse) response;
                if (codeResponse.isSuccess()) {
                    // The cookie value combines the returned code with the stored phone number, or
                    // an empty string if none is stored. The preference value carries its own name
                    // as a prefix, so it can serve as a cookie string directly.
                    String sessionCookie = CookieUtils.encodeWithTimestamp(codeResponse.code, activity.sessionPrefs.getString("phone_number", ""));
                    activity.sessionPrefs.edit().putString("boss_session_id", codeResponse.code).commit();
                    activity.sessionPrefs.edit().putString("sc_cmnet_code", "sc_cmnet_code=" + sessionCookie).commit();
                    CookieUtils.clearCookies(activity.getApplicationContext());
                    // requestAppInfo runs off the calling thread, after both preference commits
                    // have been written synchronously.
                    new Thread(new LoginSessionRunnable(this)).start();
                    break;
                }
                activity.goToLoginForIncorrectPwd();
                break;
        }
    }
}
