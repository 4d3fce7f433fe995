package com.chinamobile.icloud.im.exception;

/**
 * A permission that syncing needs (contacts, phone state) is not granted.
 */
public class NoPermissionException extends Exception {
}
