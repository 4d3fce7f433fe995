/*
 * Turns password reset and modify results, which the result callbacks post as what 100 to 103,
 * into alert dialogs on the activity. Each case builds a new AlertDialog.Builder in the activity's
 * shared dialogBuilder field and shows it. The dialogs cannot be cancelled with back or an outside
 * touch, so their single confirm button, whose listener only dismisses, is the way out.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.R;

/**
 * Handler for password reset/modify result.
 *
 */
final class PasswordResultHandler extends Handler {

    final PasswordManager activity;

    PasswordResultHandler(PasswordManager activity){
	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
	// Any other what value is ignored.
	switch (msg.what) {
	    case 100:
		// 弹出成功通知
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.reset_pwd_title)
		    .setMessage(R.string.reset_success_tips).setCancelable(false)
		    .setPositiveButton(R.string.commit_bt, new ResetSuccessDialogListener(this));
		activity.dialogBuilder.create().show();
		break;
	    // The reset failure dialog shows fixed text; the description sent in msg.obj is not used
	    // here.
	    case 101:
		// 弹出失败通知
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.reset_pwd_title)
		    .setMessage(R.string.reset_fail_tips).setCancelable(false)
		    .setPositiveButton(R.string.commit_bt, new ResetFailDialogListener(this));
		activity.dialogBuilder.create().show();
		break;
	    case 102:
		// 弹出修改成功通知
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.modify_pwd_title)
		    .setMessage(R.string.modify_pwd_success_tips).setCancelable(false)
		    .setPositiveButton(R.string.commit_bt, new ModifySuccessDialogListener(this));
		activity.dialogBuilder.create().show();
		break;
	    case 103:
		// 弹出修改失败通知
		String desc = (String) msg.obj;
		// A null or empty server description falls back to the default modify error text.
		if (null == desc || desc.length() <= 0) {
		    desc = activity.getString(R.string.modify_pwd_default_error);
		}

		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.modify_pwd_title)
		    .setMessage(desc).setCancelable(false)
		    .setPositiveButton(R.string.commit_bt, new ModifyFailDialogListener(this));
		activity.dialogBuilder.create().show();
		break;
	}
    }
}
