/*
 * Stand-in for PEBWSwitchInfo of Huawei's PE video player SDK (a native player, which can't run here): a bandwidth switch report.
 */
package com.huawei.PEPlayerInterface;

public class PEBWSwitchInfo {
}
