/*
 * Click handler for dialogBtn that dismisses MainActivity's current dialog and does nothing else.
 */
package com.ixmelio.iwant.dualnum;

import android.view.View;

final class DialogDismissListener
  implements android.view.View.OnClickListener
{

    DialogDismissListener(MainActivity mainactivity)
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
