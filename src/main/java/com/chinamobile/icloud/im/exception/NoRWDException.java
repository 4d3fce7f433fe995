package com.chinamobile.icloud.im.exception;

/**
 * The contacts may not be read, written and deleted (SyncListener#isContactCanReadAndWrite said no).
 */
public class NoRWDException extends Exception {
}
