/*
 * Receives the Alipay result that PayOrderActivity's pay thread posts, and reacts to it on the
 * main thread. Status "9000" opens PayResultOnlineActivity with the order number. "8000" shows a
 * pending toast, and any other status shows a failure toast. Messages with other what values are
 * ignored.
 */
package com.melrerex.hbx.activity.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melrerex.hbx.entity.shop.PayResult;

import java.lang.ref.WeakReference;

class PayOrderHandler extends Handler {
    /**
     * A weak reference lets a pending message outlive a finished activity without keeping that
     * activity in memory.
     */
    private WeakReference<PayOrderActivity> mEntity;

    public PayOrderHandler(PayOrderActivity entity) {
        mEntity = new WeakReference<>(entity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // SDK_PAY_FLAG
            case 1: {
                PayOrderActivity activity = mEntity.get();
                // If the activity has already been collected, the result is dropped silently, with
                // no toast and no result page.
                if (activity == null) {
                    break;
                }
                // msg.obj is the raw String that PayTask.pay returned, and PayResult extracts the
                // status code from it.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Intent intent = new Intent(activity, PayResultOnlineActivity.class);
                    // The order number is passed as the "data" extra, the same key
                    // PayOrderActivity uses for its own input.
                    intent.putExtra("data", activity.orderNo);
                    activity.startActivity(intent);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        activity.shortToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        activity.shortToast("支付失败");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
