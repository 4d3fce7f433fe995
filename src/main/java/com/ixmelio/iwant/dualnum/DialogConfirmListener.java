/*
 * Confirm handler for the change/close dialog: it dismisses the dialog, then sends the request
 * named by MainActivity.mark, with results going to numberListener.
 */
package com.ixmelio.iwant.dualnum;

import android.view.View;

import com.ixmelio.iwant.stats.RequestLauncher;

final class DialogConfirmListener
  implements android.view.View.OnClickListener
{

    DialogConfirmListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.dialog.dismiss();
        // mark is set just before the dialog opens; any other value, such as the empty string,
        // sends nothing.
        if(activity.mark.equals("change"))
        {
            RequestLauncher.requestBossNumberChange(activity, activity.numberListener);
        } else
        if(activity.mark.equals("close"))
        {
            RequestLauncher.requestBossUnbind(activity, activity.numberListener);
           return;
        }
    }

    final MainActivity activity;
}
