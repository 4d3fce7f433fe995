/*
 * Stand-in for PEPlayer of Huawei's PE video player SDK (a native player, which can't run here):
 * it keeps the player's states and tells its listener of them as the SDK does (start: prepared,
 * then buffered), but decodes and draws nothing, so the only figure it knows is the position it
 * was sought to; every other figure reads 0.
 */
package com.huawei.PEPlayerInterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PEPlayer {

    /** Events, as the SDK numbers them. */
    static final int EVENT_PREPARED = 205587672;
    static final int EVENT_BUFFERING = 205649550;
    /** States, as the SDK numbers them. */
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARED = 3;
    static final int STATE_PLAYING = 4;
    static final int STATE_PAUSED = 5;
    /** GetInfo's key for the play position. */
    static final int INFO_POSITION = 243122910;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPEPlayerEventListener listener;
    private String url;
    private int state = STATE_IDLE;
    private int position;

    public int PEPlayer_Init(Activity activity, OnPEPlayerEventListener listener) {
        this.listener = listener;
        return 0;
    }

    public int PEPlayer_SetParam(int key, Object value) {
        return 0;
    }

    public int PEPlayer_SetUrl(String url) {
        this.url = url;
        return 0;
    }

    public void SetPEPlayerSetHttpMonitorListener(OnPEPlayerHttpMonitorListener listener) {
    }

    public void SetPEPlayerSetSegMonitorListener(OnPEPlayerSegMonitorListener listener) {
    }

    public void SetPEPlayerSetBWSwitchMonitorListener(OnPEPlayerBWSwitchMonitorListener listener) {
    }

    public int PEPlayer_Start() {
        if (url == null) {
            return -1;
        }
        state = STATE_PREPARED;
        post(EVENT_PREPARED);
        post(EVENT_BUFFERING);
        return 0;
    }

    public int PEPlayer_Play() {
        if (state != STATE_IDLE) {
            state = STATE_PLAYING;
        }
        return 0;
    }

    public int PEPlayer_Pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
        return 0;
    }

    public int PEPlayer_Stop() {
        state = STATE_IDLE;
        return 0;
    }

    public int PEPlayer_Release() {
        state = STATE_IDLE;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int PEPlayer_SeekTo(int position) {
        this.position = position;
        return 0;
    }

    public int PEPlayer_RedrawFrame() {
        return 0;
    }

    public int PEPlayer_GetState() {
        return state;
    }

    public Object PEPlayer_GetInfo(int key) {
        return Integer.valueOf(key == INFO_POSITION ? position : 0);
    }

    public Object PEPlayer_GetLastError() {
        PEError error = new PEError();
        error.spec = "";
        return error;
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPEPlayerEvent(event);
                }
            }
        });
    }
}
