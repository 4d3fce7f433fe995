/*
 * Turns a flow-status reply for TabAFm into handler messages. Code 4097 sends 3, and codes 4098
 * and 4099 do nothing. A successful FlowStatus is posted as message 1 two seconds later, and a
 * failed one sends 7.
 */
package com.ixmelio.iwant.fragment;

import android.os.Message;

import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.FlowStatus;

final class DelayedMessageResponseListener implements ResponseCallback {

    final TabAFm tabFragment;

    DelayedMessageResponseListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse result) {
        tabFragment.activity.dismissProgress();
        switch (resultCode) {
            case 4097:
                tabFragment.activity.dismissProgress();
                // Message 3 makes TabHandler call queryFlowStatus again until its refreshCount
                // reaches 3.
                tabFragment.handler.sendEmptyMessage(3);
                break;
            case 4098:
            case 4099:
                break;
            default:
                FlowStatus flowResponse = (FlowStatus) result;
                if (flowResponse.isSuccess()) {
                    Message m = new Message();
                    m.what = 1;
                    m.obj = flowResponse;
                    // The FlowStatus itself travels as msg.obj; TabHandler reads its used and
                    // surplus values once the 2000 ms delay ends.
                    tabFragment.handler.sendMessageDelayed(m, 2000);
                } else {
                    tabFragment.handler.sendEmptyMessage(7);
                }
                break;
        }
    }

}
