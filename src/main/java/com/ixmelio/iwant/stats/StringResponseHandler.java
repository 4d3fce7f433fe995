/*
 * Sends the vice phone number from a successful CodeResponse reply to
 * RequestLauncher.callback.showMessage; requestBossNumberMessage submits the request this handles.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.CodeResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class StringResponseHandler implements ResponseCallback {

    @Override
    public final void onResult(int network, ServiceResponse result) {
        // Remains null for the skipped codes and for unsuccessful replies, so showMessage receives
        // null in both cases.
        String message = null;
        // 状态码 4097~4099 时不解析服务器反馈
        if (4097 != network && 4098 != network && 4099 != network) {
            CodeResponse feedback = (CodeResponse) result;
            if (feedback.isSuccess()) {
                message = feedback.getVicePhone();
            }
        }

        if (null != RequestLauncher.callback) {
            RequestLauncher.callback.showMessage(message);
        }
    }
}
