/*
 * Stand-in for OnPEPlayerEventListener of Huawei's PE video player SDK (a native player, which can't run here): hears of the player's events.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerEventListener {

    void onPEPlayerEvent(int event);
}
