/*
 * Supplies the host prefix, built once from IP, to endpoint subclasses.
 */
package com.melrerex.hbx.config;

public class ServerAddress {

    public static String IP = "hbx.example";  // 外网

    public static String HTTP_PRE = "http://"+IP;
}
