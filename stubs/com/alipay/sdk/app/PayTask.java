/*
 * Stand-in for PayTask of the Alipay SDK (a payment service, which can't run here): every payment
 * answers unpaid, in the SDK's result format (resultStatus 4000, the order was not paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
