/*
 * Takes the loaded contact list sent as message code 17 and stores it in the DualNumState
 * singleton, where the dial screen's search reads it. Every other code is ignored.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.dualnum.DualNumState;

import java.util.ArrayList;

final class ContactHandler extends Handler {

    final DialContactService service;

    ContactHandler(DialContactService service) {
        this.service = service;
    }
	    
    @SuppressWarnings("unchecked")
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // This is the same bundle key that ContactLoadTask writes.
                ArrayList<ContactEntry> items = (ArrayList) msg.getData().get("完成");
                DualNumState.getInstance().setItems(items);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
