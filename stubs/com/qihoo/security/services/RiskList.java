/*
 * Stand-in for the virus database of the 360 antivirus engine: the engine judges nothing itself.
 * risk_list.txt beside this class names what counts as a risk, one entry a line: a package name
 * or the MD5 of an APK file, then optionally its risk class (800 trojan if none is given).
 */
package com.qihoo.security.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class RiskList {
    private static final int TROJAN = 800;
    private static Map<String, Integer> entries;

    private RiskList() {
    }

    /** Reads the list again; false when it can't be read. */
    public static synchronized boolean reload() {
        InputStream in = RiskList.class.getResourceAsStream("risk_list.txt");
        if (in == null) {
            return false;
        }
        Map<String, Integer> read = new HashMap<String, Integer>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                    continue;
                }
                read.put(parts[0].toLowerCase(), parts.length > 1 ? Integer.parseInt(parts[1]) : TROJAN);
            }
            reader.close();
        } catch (IOException e) {
            return false;
        }
        entries = read;
        return true;
    }

    /** The risk class of a package or file on the list, else 0. */
    static synchronized int riskOf(String packageName, String path) {
        if (entries == null) {
            reload();
        }
        if (entries == null) {
            return 0;
        }
        Integer risk = packageName != null ? entries.get(packageName.toLowerCase()) : null;
        if (risk == null && path != null && new File(path).isFile()) {
            risk = entries.get(md5(path));
        }
        return risk != null ? risk : 0;
    }

    private static String md5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
