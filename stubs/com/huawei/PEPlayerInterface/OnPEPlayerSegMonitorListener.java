/*
 * Stand-in for OnPEPlayerSegMonitorListener of Huawei's PE video player SDK (a native player, which can't run here): hears of segment downloads.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSegMonitorListener {

    void onPEPlayerSegMonitor(PESegDownInfo info);
}
