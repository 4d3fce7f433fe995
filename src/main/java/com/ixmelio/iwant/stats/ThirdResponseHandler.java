/*
 * Forwards the success flag of the unbind reply, which requestBossUnbind submits with a
 * ListResponse, to RequestLauncher.callback.setEnabledState when a listener is set.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.ListResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class ThirdResponseHandler implements ResponseCallback {

    @Override
    public final void onResult(int network, ServiceResponse result) {
        // Left false for codes 4097 to 4099, so the listener treats those as failure.
        boolean isSuccess = false;
        // 状态码 4097~4099 时不解析服务器反馈
        if (4097 != network && 4098 != network && 4099 != network) {
            ListResponse feedback = (ListResponse) result;
            isSuccess = feedback.isSuccess();
        }
        if (null != RequestLauncher.callback) {
            RequestLauncher.callback.setEnabledState(isSuccess);
        }
    }
}
