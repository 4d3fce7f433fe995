/*
 * Stand-in for PEHttpDownInfo of Huawei's PE video player SDK (a native player, which can't run here): an HTTP download report.
 */
package com.huawei.PEPlayerInterface;

public class PEHttpDownInfo {
}
