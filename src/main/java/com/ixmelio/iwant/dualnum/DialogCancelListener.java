/*
 * Click handler that closes the activity's current dialog without touching mark, so no request is
 * sent.
 */
package com.ixmelio.iwant.dualnum;

import android.view.View;

final class DialogCancelListener
  implements android.view.View.OnClickListener
{

    DialogCancelListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.dialog.dismiss();
    }

    final MainActivity activity;
}
