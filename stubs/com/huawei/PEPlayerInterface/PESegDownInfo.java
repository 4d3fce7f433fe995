/*
 * Stand-in for PESegDownInfo of Huawei's PE video player SDK (a native player, which can't run here): a segment download report.
 */
package com.huawei.PEPlayerInterface;

public class PESegDownInfo {
}
