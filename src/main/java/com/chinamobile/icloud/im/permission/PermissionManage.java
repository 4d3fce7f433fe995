package com.chinamobile.icloud.im.permission;

/**
 * 通讯录同步的权限检查
 */
public class PermissionManage {

    /** Told which of the asked permissions are not granted. */
    public interface ICheckPermission {
        void result(String[] permissions);
    }
}
