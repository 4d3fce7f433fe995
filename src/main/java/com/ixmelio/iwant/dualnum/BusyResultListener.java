/*
 * Shows the result of enabling (onShow) or disabling (onHide) the busy setting as a dialog on
 * MainActivity. Each call stores the outcome and a code (13 or 14, as in MainHandler) in one
 * private Message. It then shows the dialog directly rather than posting the message.
 */
package com.ixmelio.iwant.dualnum;

import android.os.Message;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.listener.PanelListener;

final class BusyResultListener
  implements PanelListener
{

    private BusyResultListener(MainActivity mainactivity)
    {
        activity = mainactivity;
        message = Message.obtain();
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BusyResultListener(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void onShow(boolean success)
    {
        message.obj = success;
        message.what = 13;
        if(((Boolean)message.obj).booleanValue())
        {
        	activity.showDialog(R.string.dual_enblebusy_success, true);
        } else
        {
            activity.showDialog(R.string.dual_enblebusy_fail, true);
        }
    }
    
    @Override
    public final void onHide(boolean success)
    {
        message.obj = success;
        message.what = 14;
        if(((Boolean)message.obj).booleanValue())
        {
            activity.showDialog(R.string.dual_disenblebusy_success, true);
        } else
        {
        activity.showDialog(R.string.dual_disenblebusy_fail, true);
        }
    }

    final MainActivity activity;
    Message message;
}
