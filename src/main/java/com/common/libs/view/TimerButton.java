/*
 * Counts down once per second on a background thread, showing the count plus a suffix while the
 * button is disabled, then restores the normal text and re-enables it. The thread never touches
 * the view. It posts MSG_START and MSG_STOP messages to MyHandler, which applies them on the
 * thread that called startTick. Call setNormalText and setTickingText before startTick.
 */
package com.common.libs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.lang.ref.WeakReference;

public class TimerButton extends Button {

    private MyHandler mHandler = null;
    private String mTxt = "";
    private String mTickingTxt = "";
    /**
     * Counted down in place by the ticking thread and left at -1, so setTickingText has to set it
     * again before another startTick.
     */
    private int mCount = 0;
    private volatile boolean ticking = false;
    /**
     * Incremented by each startTick. A thread whose captured value no longer matches stops and
     * sends no final MSG_STOP, so only the newest countdown restores the button.
     */
    private volatile int mGeneration = 0;

    public TimerButton(Context context) {

        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public TimerButton setNormalText(String txt) {

        this.setText(txt);
        mTxt = txt;

        return this;
    }

    public TimerButton setTickingText(int count, String tickingTxt) {

        this.mCount = count;
        this.mTickingTxt = tickingTxt;

        return this;
    }

    public void startTick() {

        // Created on the calling thread, so messages are handled on that thread's looper.
        mHandler = new MyHandler(this);

        final int generation = ++mGeneration;
        ticking = true;

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (ticking && generation == mGeneration) {

                    String str = mCount + mTickingTxt;

                    Message msg = new Message();
                    msg.what = MyHandler.MSG_START;
                    msg.obj = str;
                    mHandler.sendMessage(msg);

                    // With count 3, the button shows 3, 2, 1 and 0 a second apart, then -1, which
                    // the following MSG_STOP replaces straight away.
                    if (mCount < 0) {
                        ticking = false;
                        break;
                    }

                    mCount--;

                    SystemClock.sleep(1000);
                }

                if (generation == mGeneration) {
                    Message msg = new Message();
                    msg.what = MyHandler.MSG_STOP;
                    msg.obj = mTxt;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    public void resetTicking() {

        if (mHandler != null) {

            // Clearing ticking ends the loop at its next check. The normal text is restored now
            // rather than after the thread's current sleep.
            ticking = false;

            Message msg = new Message();
            msg.what = MyHandler.MSG_STOP;
            msg.obj = mTxt;
            mHandler.sendMessage(msg);
        }
    }

    private static class MyHandler extends Handler {

        public static final int MSG_START = 0x01;
        public static final int MSG_STOP = 0x02;
        private WeakReference<TimerButton> buttonWeakReference = null;

        public MyHandler(TimerButton button) {

            buttonWeakReference = new WeakReference<TimerButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_START:
                    buttonWeakReference.get().setText(msg.obj.toString());
                    buttonWeakReference.get().setEnabled(false);
                    break;
                case MSG_STOP:
                    buttonWeakReference.get().setText(msg.obj.toString());
                    buttonWeakReference.get().setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
