/*
 * Checks runtime permissions for a BaseActivity and returns true only when every requested
 * permission is already granted. If none of the denied permissions was refused before, they all go
 * to the system request. Otherwise a dialog lists the descriptions of the refused permissions, and
 * its listener may open app settings. Results of the system request reach the activity later with
 * request code 1, not through the return value.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melrerex.hbx.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private static PermissionChecker instance;

    /**
     * Created on the first call and then reused; it holds no state.
     */
    public static PermissionChecker getInstance() {
        if (instance == null) {
            return instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * @param context     context activity，必须是BaseActivity的子类
     * @param permissions 权限名
     * @param infos       权限描述，和名字顺序一一对应
     * @param end         是否在没有获取权限时关闭当前activity
     */
    public boolean checkAndRequestPermissions(Context context, String[] permissions, String[] infos, boolean end) {
        // An empty permissions array also returns false, and infos needs an entry for each index
        // of permissions, because infos[i] is read together with permissions[i].
        boolean check = false;
        if (permissions.length > 0) {
            List<String> requestAll = new ArrayList<>();
            List<String> infoAll = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                        permissions[i])
                        == PackageManager.PERMISSION_DENIED) {
                    requestAll.add(permissions[i]);
                    infoAll.add(infos[i]);
                }
            }
            if (requestAll.isEmpty()) {
                check = true;
            } else {
                List<String> request = new ArrayList<>();
                List<String> info = new ArrayList<>();
                for (int i = 0; i < requestAll.size(); i++) {
                    // A true rationale flag marks a permission the user refused before, and only
                    // these permissions go into the dialog's list.
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) context, requestAll.get(i))) {
                        request.add(requestAll.get(i));
                        info.add(infoAll.get(i));
                    }
                }
                // When no denied permission was refused before (a first request), the whole denied
                // list goes to the system's request with request code 1; the refused ones go to
                // the settings dialog below.
                if (request.isEmpty()) {
                    String[] permissionArray = new String[requestAll.size()];
                    permissionArray = requestAll.toArray(permissionArray);
                    android.support.v4.app.ActivityCompat.requestPermissions((BaseActivity) context, permissionArray, 1);

                } else {
                    String permission = "";
                    for (String i : info) {
                        // e.g. the infos "camera" and "storage" give "【camera】【storage】", which is
                        // appended to the prompt.
                        permission += "【" + i + "】";
                    }
                    DialogUtils.showYesDialog(context, "", "为了增加您的用户体验，您需要授权\n" + permission, "", new PermissionDialogListener(this, end, context));
                }
            }
        }
        return check;
    }
}
