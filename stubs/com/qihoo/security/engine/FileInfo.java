/*
 * Stand-in for the file record of the 360 antivirus engine: the scanned file and, for an APK, its
 * package.
 */
package com.qihoo.security.engine;

public class FileInfo {
    public String filePath;
    public ApkInfo apkInfo;
}
