/*
 * Shared static settings: one mutable flag plus preference key strings, two of which
 * SettingActivity reads and writes through PreferenceStore.
 */
package com.ixmelio.iwant.sdk360.settings;

public final class VirusSettings {
	public static boolean autoScanEnabled = true;
    public static String autoUpdateVirusKey = "openAutoUpdateVirus";
    public static String autoScanYunKey = "sv_auto_scan_yun";
    public static String lastScanTimeKey = "lastScanTime";
    public static String scanHasVirusKey = "scan_finish_hasvirus";
}
