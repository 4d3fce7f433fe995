/*
 * Handles the version-check reply. With code "00000000" and a non-empty body, it parses a Version
 * and compares the installed versionName of package "com.ixmelio.iwant" with the server's. A
 * different name shows an update dialog that cannot be cancelled, and its buttons are handled by
 * VersionDialogNoListener and VersionDialogYesListener through this object's fields; an equal name
 * calls notNeedUpdate. Network failure, any other code, an empty body or a missing package end
 * without calling the callback, and all activities are finished when at most one is open.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.Version;
import com.melrerex.hbx.net.ResponseListener;
import com.ixmelio.iwant.R;

import java.io.IOException;

final class VersionCheckCallback implements ResponseListener {
    final Context context;
    final UpdateCallback callback;

    VersionCheckCallback(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * context must be a BaseActivity for this toast and for the one in the error branch.
     */
    @Override
    public void onFailure(IOException e) {
        ((BaseActivity) context).shortToast(context.getResources().getString(R.string.network_err));
        if (AppApplication.getInstance().getActivities().size() <= 1)
            AppApplication.getInstance().finishAllActivities();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String result, String code, String msg) {
        if ("00000000".equals(code)) {
            if (TextUtils.isEmpty(result)) {
                if (AppApplication.getInstance().getActivities().size() <= 1)
                    AppApplication.getInstance().finishAllActivities();
            } else {
                Version package_version = (Version) GsonUtils.fromJson(result, Version.class);
                try {
                    // Only equality is tested, so any different versionName, older or newer,
                    // brings up the dialog.
                    if (!context.getPackageManager().getPackageInfo("com.ixmelio.iwant", 0).versionName.equals(package_version.getVersionName())) {
                        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                        View localView = View.inflate(context, R.layout.dialog_version_update, null);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The custom view is set after show because an AlertDialog installs its
                        // own layout when it is first shown, and that layout would replace a view
                        // set earlier.
                        dialog.show();
                        dialog.setContentView(localView);
                        TextView tvContent = (TextView) localView.findViewById(R.id.tvContent);
                        TextView tvNo = (TextView) localView.findViewById(R.id.tvNo);
                        TextView tvYes = (TextView) localView.findViewById(R.id.tvYes);
                        tvContent.setText(package_version.getVerDetails());
                        // verType 1 marks a forced update: the "no" button offers to exit instead
                        // of "later", and the listeners report updateErr instead of notNeedUpdate.
                        if (package_version.getVerType() == 1) {
                            tvNo.setText("退出程序");
                        } else {
                            tvNo.setText("以后再说");
                        }
                        tvNo.setOnClickListener(new VersionDialogNoListener(this, dialog, package_version));
                        tvYes.setOnClickListener(new VersionDialogYesListener(this, dialog, package_version));
                    } else if (callback != null) {
                        callback.notNeedUpdate();
                    }
                } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                    localNameNotFoundException.printStackTrace();
                    if (AppApplication.getInstance().getActivities().size() <= 1)
                        AppApplication.getInstance().finishAllActivities();
                }
            }
        } else {
            ((BaseActivity) context).shortToast(msg);
            if (AppApplication.getInstance().getActivities().size() <= 1)
                AppApplication.getInstance().finishAllActivities();
        }
    }
}
