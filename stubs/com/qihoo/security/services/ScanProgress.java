/*
 * Stand-in for ScanProgress of the 360 antivirus engine: how far a scan is, with the item just
 * scanned.
 */
package com.qihoo.security.services;

public class ScanProgress {
    public int total;
    public int progress;
    public int percent;
    public ScanResult result;
}
