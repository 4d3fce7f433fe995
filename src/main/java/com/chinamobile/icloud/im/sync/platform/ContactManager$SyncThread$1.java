package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.permission.PermissionManage;

/**
 * Told, when a sync registers the device again after the cloud refused its session, which
 * permissions are still missing.
 */
class ContactManager$SyncThread$1 implements PermissionManage.ICheckPermission {
    final ContactManager$SyncThread syncThread;

    ContactManager$SyncThread$1(ContactManager$SyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public void result(String[] deniedPerms) {
        if (deniedPerms.length > 0) {
            syncThread.getListener().getAuth().setError_message("无系统权限，请设置!");
        }
    }
}
