/*
 * Handles the phone-number check result while loading. After progress is dismissed, code 4097
 * posts message 1 to the handler. Codes 4098 and 4099 show a code-error toast and schedule the
 * delayed jump, and any other code continues start-up with the reply's success flag.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.GetMobileResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class LoadingScanResultListener implements ResponseCallback {
    final LoadingActivity activity;

    LoadingScanResultListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse response) {
        activity.dismissProgress();
        switch (resultCode) {
            case 4097:
                activity.handler.sendEmptyMessage(1);
                break;
            case 4098:
            case 4099:
                activity.showToast(activity.getResources().getString(R.string.code_error));
                activity.jumpAfterDelay();
                break;
            // Any other code is treated as a GetMobileResponse, and its success flag is passed to
            // handleCheckResult.
            default:
                // The cast assumes that any other code comes with a GetMobileResponse.
                if (((GetMobileResponse) response).isSuccess()) {
                    activity.continueStartup(true);
                    break;
                }
                activity.continueStartup(false);
                break;
        }
    }
}
