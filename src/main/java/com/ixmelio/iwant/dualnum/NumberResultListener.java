/*
 * Receives the results of the number requests for MainActivity: showMessage posts the looked-up
 * number to the activity's handler as what 9. setEnabledState handles the close result and
 * setVisibleState the change result; both clear mark and act on the activity directly. setLoading
 * and setSelectedState do nothing. One Message from Message.obtain is reused for every call.
 */
package com.ixmelio.iwant.dualnum;

import android.content.Intent;
import android.os.Message;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.open.DualOpenMain;
import com.ixmelio.iwant.listener.MainUiListener;

final class NumberResultListener
  implements MainUiListener
{

    private NumberResultListener(MainActivity mainactivity)
    {
        activity = mainactivity;
        message = Message.obtain();
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    NumberResultListener(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void showMessage(String str)
    {
        message.obj = str;
        message.what = 9;
        activity.handler.sendMessage(message);
    }

    @Override
    public final void setLoading(boolean flag)
    {
    }

    @Override
    public final void setEnabledState(boolean flag)
    {
        message.obj = Boolean.valueOf(flag);
        message.what = 10;
        // Clearing mark means a later confirm sends nothing until a button sets it again.
        activity.mark = "";
        if (((Boolean) message.obj).booleanValue())
        {
        	Intent intent = new Intent(activity, DualOpenMain.class);
			intent.putExtra("need_to_check_order_status", false);
			activity.startActivity(intent);
			activity.finish();
        } else
        {
            activity.showDialog(R.string.dual_close_fail, true);
        }
    }

    @Override
    public final void setVisibleState(boolean flag)
    {
        message.obj = Boolean.valueOf(flag);
        activity.mark = "";
        if (!(Boolean) message.obj)
        {
            activity.showDialog(R.string.dual_change_fail, true);
        } else
        {
            activity.showDialog(R.string.dual_change_success, true);
        }
    }

    @Override
    public final void setSelectedState(boolean flag)
    {
    }

    final MainActivity activity;
    Message message;
}
