/*
 * Stand-in for OnPEPlayerSubtitleListener of Huawei's PE video player SDK (a native player, which can't run here): hears of subtitles.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSubtitleListener {

    void onPEPlayerSubtitle();
}
