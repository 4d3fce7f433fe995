/*
 * Shows a ViewPager with a strip of indicator dots and turns its pages automatically. While the
 * view is attached, a background thread wakes every pagePeriod milliseconds (3000 by default).
 * Each time, it takes the next index from currentItem under the view's lock and posts it to
 * MyHandler, which calls setCurrentItem on the thread that built the view. Any page change then
 * comes back through the page listener, which repaints the dots and moves currentItem past the
 * shown page. setAdapter sets pageCount and builds one dot per page.
 */
package com.common.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.libs.R;

import java.lang.ref.WeakReference;

public class CycleViewPager extends RelativeLayout {

    private Holder holder = null;
    private MyHandler handler = null;

    /**
     * Index the paging thread posts next. Every write happens inside synchronized(this). Once a
     * page is selected, this value and getCurrentItem sit one past that page.
     */
    private volatile int currentItem = 0;
    private volatile int pageCount = 0;
    private volatile boolean paging = true;
    /**
     * Only the thread stored here keeps looping. A later attach replaces it, and the earlier
     * thread exits at its next check.
     */
    private volatile Thread pagingThread = null;

    private Context context;
    private float dotScale = 0.1f;
    private int dotDefault;
    private int dotFocus;
    private int pagePeriod;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        // Only this constructor inflates the layout and creates holder and handler; views built
        // with the three-argument constructor have neither.
        super(context, attrs);

        this.context = context;

        handler = new MyHandler(this);
        LayoutInflater.from(context).inflate(R.layout.cycle_view_pager, this, true);
        // Holder looks its views up by id, so it must be created after the inflate call.
        holder = new Holder();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CycleViewPager);
        dotScale = typedArray.getFloat(R.styleable.CycleViewPager_cvp_dot_scale, 0.1f);
        dotDefault = typedArray.getResourceId(R.styleable.CycleViewPager_cvp_dot_src_default, R.drawable.shape_dot_default);
        dotFocus = typedArray.getResourceId(R.styleable.CycleViewPager_cvp_dot_src_focus, R.drawable.shape_dot_focus);
        pagePeriod = typedArray.getInt(R.styleable.CycleViewPager_cvp_period, 3000);
        typedArray.recycle();

        holder.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                try {

                    // Resets every dot and then marks the one at position. A missing or
                    // non-ImageView child throws, and the exception is only printed.
                    for (int i = 0; i < pageCount; i++) {
                        ((ImageView) holder.ll.getChildAt(i)).setImageResource(dotDefault);
                    }

                    ((ImageView) holder.ll.getChildAt(position)).setImageResource(dotFocus);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

                synchronized (CycleViewPager.this) {
                    // Storing the following page lets the timer continue from wherever the user
                    // swiped; for example, selecting page 2 makes the next tick post 3.
                    currentItem = position + 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public int getCurrentItem() {

        return currentItem;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        ViewGroup.LayoutParams llParams = holder.ll.getLayoutParams();
        // For example, a 200 px tall pager with dotScale 0.1 gets a 20 px dot strip.
        llParams.height = (int) (h * dotScale);
        holder.ll.setLayoutParams(llParams);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Reset here so that a view which is detached and reattached starts paging again.
        paging = true;

        pagingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Both conditions are checked only after each sleep, so the thread can keep
                // running for up to one period after a detach or a replacement.
                while (paging && pagingThread == Thread.currentThread()) {

                    synchronized (CycleViewPager.this) {
                        // Wraps the counter at both ends: -1 becomes the last page and pageCount
                        // or beyond becomes 0, so 4 pages cycle 0,1,2,3,0.
                        if (currentItem == -1) {
                            currentItem = pageCount - 1;
                        } else if (currentItem >= pageCount) {
                            currentItem = 0;
                        }

                        Message msg = new Message();
                        msg.what = currentItem;
                        currentItem++;
                        handler.sendMessage(msg);
                    }

                    // Sleeping outside the lock keeps onPageSelected from blocking for a whole
                    // period.
                    SystemClock.sleep(pagePeriod);
                }
            }
        });
        pagingThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {

        paging = false;
        super.onDetachedFromWindow();
    }

    public void setAdapter(PagerAdapter adapter) {

        holder.vp.setAdapter(adapter);
        // Read only once, so the dots and the wrap-around follow the adapter's count as it was at
        // this call.
        pageCount = adapter.getCount();

        ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();

        holder.ll.removeAllViews();

        for (int i = 0; i < pageCount; i++) {

            ImageView ivDot = new ImageView(context);
            ivDot.setLayoutParams(layoutParams);
            ivDot.setImageResource(dotDefault);
            holder.ll.addView(ivDot);
        }

        // With zero or one page the strip is hidden but still keeps its space.
        if (pageCount <= 1) {
            holder.ll.setVisibility(View.INVISIBLE);
        } else {
            holder.ll.setVisibility(View.VISIBLE);
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<CycleViewPager> pager;

        public MyHandler(CycleViewPager pager) {
            this.pager = new WeakReference<CycleViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs on the looper of the thread that created the handler, which is the
            // constructor's thread, so the pager is changed there rather than on the paging
            // thread.
            pager.get().holder.vp.setCurrentItem(msg.what);
        }
    }

    public class Holder {

        ViewPager vp;
        LinearLayout ll;
        ImageView iv;

        public Holder() {
            this.vp = (ViewPager) findViewById(R.id.vp);
            this.ll = (LinearLayout) findViewById(R.id.ll);
            this.iv = (ImageView) findViewById(R.id.iv);
        }
    }
}
