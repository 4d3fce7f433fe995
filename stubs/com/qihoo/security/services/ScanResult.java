/*
 * Stand-in for ScanResult of the 360 antivirus engine: one scanned file and its risk class
 * (0 safe; 100 careful, 600 danger, 700 high danger, 800 trojan).
 */
package com.qihoo.security.services;

import com.qihoo.security.engine.FileInfo;

public class ScanResult {
    /** state of a result whose item is one of the key places the engine scans */
    public static final int STATE_KEY_ITEM = 127;

    public int riskClass;
    public int state;
    public FileInfo fileInfo;
}
