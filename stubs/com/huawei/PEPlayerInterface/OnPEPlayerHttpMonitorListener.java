/*
 * Stand-in for OnPEPlayerHttpMonitorListener of Huawei's PE video player SDK (a native player, which can't run here): hears of HTTP downloads.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerHttpMonitorListener {

    void onPEPlayerHttpMonitor(PEHttpDownInfo info);
}
