/*
 * Stand-in for OnPEPlayerBWSwitchMonitorListener of Huawei's PE video player SDK (a native player, which can't run here): hears of bandwidth switches.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerBWSwitchMonitorListener {

    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);
}
