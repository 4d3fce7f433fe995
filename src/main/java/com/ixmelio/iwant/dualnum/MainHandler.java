/*
 * Runs on the thread that created MainActivity and turns result codes into UI changes. what 9
 * shows the looked-up number or a query failure dialog, and 10 opens DualOpenMain after a
 * successful close. 11, 13 and 14 show success or failure dialogs, and 12 shows a failure only
 * when arg1 is nonzero.
 */
package com.ixmelio.iwant.dualnum;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.open.DualOpenMain;

final class MainHandler extends Handler
{
	final MainActivity activity;

	MainHandler(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 12:
			int i = message.arg1;
			switch (i)
			{
			case 0:
				break;
			default:
				activity.showDialog(R.string.dual_onbusy_fail, true);
				break;
			}
			break;
		case 9:
			// A null number counts as a failed query.
			if ((String) message.obj != null)
			{
				activity.tv_number.setText((String) message.obj);
				return;
			}
			activity.showDialog(R.string.dual_query_fail, true);
			break;
		case 10:
			if (((Boolean) message.obj).booleanValue())
			{
				// Passes need_to_check_order_status as false and finishes this screen, so pressing
				// back does not return to it.
				Intent intent = new Intent(activity, DualOpenMain.class);
				intent.putExtra("need_to_check_order_status", false);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
			activity.showDialog(R.string.dual_close_fail, true);
			break;
		case 11:
			if (!((Boolean) message.obj).booleanValue())
			{
				activity.showDialog(R.string.dual_change_fail, true);
				return;
			}
			activity.showDialog(R.string.dual_change_success, true);
			break;
		case 13:
			if (((Boolean) message.obj).booleanValue())
			{
				activity.showDialog(R.string.dual_enblebusy_success, true);
				return;
			}
			activity.showDialog(R.string.dual_enblebusy_fail, true);
			break;
		case 14:
			if (((Boolean) message.obj).booleanValue())
			{			
				activity.showDialog(R.string.dual_disenblebusy_success, true);
				return;
			}
			activity.showDialog(R.string.dual_disenblebusy_fail, true);
			break;
		}
	}
}
