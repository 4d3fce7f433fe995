package com.ixmelio.iwant;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep: on Android it waits, but Robolectric's moves the clock on at once,
 * so a background thread that sleeps in a loop (a countdown, a rotating notice) would spin and race
 * the clock ahead. Here a background thread waits until the main looper's clock, which the host
 * runs, has passed; the main thread still moves the clock on.
 */
@Implements(SystemClock.class)
public class HostClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        long until = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < until) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Resetter
    public static synchronized void reset() {
        ShadowPausedSystemClock.reset();
    }
}
