package com.chinamobile.icloud.im.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.chinamobile.icloud.im.exception.NoPermissionException;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录同步的权限检查
 */
public class PermissionManage {

    private static PermissionManage instance;

    /** Told which of the asked permissions are not granted; it may refuse to go on. */
    public interface ICheckPermission {
        void result(String[] permissions) throws NoPermissionException;
    }

    public static synchronized PermissionManage getInstance() {
        if (instance == null) {
            instance = new PermissionManage();
        }
        return instance;
    }

    /** Hands the checker the permissions, of those asked, that the app does not hold (none: an empty array). */
    public void checkSelfPermissionWithResult(Context context, ICheckPermission check, String[] permissions) throws NoPermissionException {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        check.result(denied.toArray(new String[0]));
    }
}
