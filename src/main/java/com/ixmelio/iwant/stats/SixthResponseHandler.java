/*
 * Turns a reply into a success flag and passes it to RequestLauncher.statusCallback.onHide,
 * skipping that call while no status listener is set.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.BooleanResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class SixthResponseHandler implements ResponseCallback {

    @Override
    public final void onResult(int network, ServiceResponse result) {
        boolean isSuccess = false;
        // 状态码 4097~4099 时不解析服务器反馈
        if (4097 != network && 4098 != network && 4099 != network) {
            // The cast needs the task to carry a BooleanResponse; for the skipped codes isSuccess
            // stays false.
            BooleanResponse feedback = (BooleanResponse) result;
            isSuccess = feedback.isSuccess();
        }
        if (null != RequestLauncher.statusCallback) {
            RequestLauncher.statusCallback.onHide(isSuccess);
        }
    }
}
