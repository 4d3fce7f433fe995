package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.permission.PermissionManage;

/**
 * Told, when a sync registers the device again after the cloud refused its session, which
 * permissions are still missing.
 */
class SyncPermissionErrorCheck implements PermissionManage.ICheckPermission {
    final SyncThread syncThread;

    SyncPermissionErrorCheck(SyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public void result(String[] deniedPerms) {
        if (deniedPerms.length > 0) {
            syncThread.getListener().getAuth().setError_message("无系统权限，请设置!");
        }
    }
}
