/*
 * Forwards the success flag of the number-change reply, which requestBossNumberChange submits with
 * a ResultResponse, to RequestLauncher.callback.setVisibleState when a listener is set.
 */
package com.ixmelio.iwant.stats;

import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.ResultResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

final class FourthResponseHandler implements ResponseCallback {

    @Override
    public final void onResult(int network, ServiceResponse result) {
        // Left false for codes 4097 to 4099, so the listener sees those as failure.
        boolean isSuccess = false;
        // 状态码 4097~4099 时不解析服务器反馈
        if (4097 != network && 4098 != network && 4099 != network) {
            // 服务器反馈信息
            ResultResponse feedback = (ResultResponse) result;
            isSuccess = feedback.isSuccess();
        }

        // 设置展示状态
        if (null != RequestLauncher.callback) {
            RequestLauncher.callback.setVisibleState(isSuccess);
        }
    }
}
