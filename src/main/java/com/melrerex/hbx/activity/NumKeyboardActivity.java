/*
 * Shows a numeric keypad that slides up from the bottom, below a fragment supplied by the caller,
 * and reports each tapped key to a listener supplied by the caller. Both are handed over through
 * static register methods. initViews adds the registered fragment to the container, onClick maps
 * the tapped view to a Key for the listener, and finish clears both registrations. With no
 * listener, taps do nothing; with no fragment, the container stays empty.
 */
package com.melrerex.hbx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 数字键盘界面
 */
public class NumKeyboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so a caller can register before the activity exists. The last register call before
     * launch wins, and finish resets all three fields to null.
     */
    private static FragmentManager manager = null;
    private static Fragment fragment = null;
    private static IClick iClick = null;

    /**
     * Must be called before the activity starts, because the fragment is read only once, in
     * initViews.
     */
    public static void registerFragment(Fragment fragment) {
        NumKeyboardActivity.fragment = fragment;
    }

    /**
     * Can be called at any time before finish, since onClick reads the listener again on every
     * tap.
     */
    public static void registerKey(IClick iClick) {
        NumKeyboardActivity.iClick = iClick;
    }

    class Holder {
        final NumKeyboardActivity activity;
        TextView tv0;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView tv9;
        TextView dot;
        ImageView del;

        Holder(NumKeyboardActivity activity) {
            this.activity = activity;
            tv0 = (TextView) activity.findViewById(R.id.tv0);
            tv1 = (TextView) activity.findViewById(R.id.tv1);
            tv2 = (TextView) activity.findViewById(R.id.tv2);
            tv3 = (TextView) activity.findViewById(R.id.tv3);
            tv4 = (TextView) activity.findViewById(R.id.tv4);
            tv5 = (TextView) activity.findViewById(R.id.tv5);
            tv6 = (TextView) activity.findViewById(R.id.tv6);
            tv7 = (TextView) activity.findViewById(R.id.tv7);
            tv8 = (TextView) activity.findViewById(R.id.tv8);
            tv9 = (TextView) activity.findViewById(R.id.tv9);
            dot = (TextView) activity.findViewById(R.id.dot);
            del = (ImageView) activity.findViewById(R.id.del);
        }
    }

    private Holder holder = null;

    public enum Key {
        Zero, One, Two, Three, Four, Five, Six, Seven, Eight, Nine, Dot, Del
    }

    /**
     * Last key sent to the listener; only onClick writes it.
     */
    private Key key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_num_keyboard);
        // 加载view
        initViews();
        // 加载Data
        initData();
        // 加载事件
        initEvents();
    }


    @Override
    protected void initViews() {
        // 设置动画效果
        overridePendingTransition(R.anim.anim_activity_in_from_bottom, 0);
        // 加载Holder
        holder = new Holder(this);
        // 加载Fragment
        manager = getSupportFragmentManager();
        // Adds the fragment only when the container is empty, so if the manager has restored a
        // fragment there on recreation, no second copy is added.
        if (fragment != null && manager.findFragmentById(R.id.fl) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fl, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        holder.tv0.setOnClickListener(this);
        holder.tv1.setOnClickListener(this);
        holder.tv2.setOnClickListener(this);
        holder.tv3.setOnClickListener(this);
        holder.tv4.setOnClickListener(this);
        holder.tv5.setOnClickListener(this);
        holder.tv6.setOnClickListener(this);
        holder.tv7.setOnClickListener(this);
        holder.tv8.setOnClickListener(this);
        holder.tv9.setOnClickListener(this);
        holder.dot.setOnClickListener(this);
        holder.del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap is ignored when no listener is registered. Otherwise each of the twelve views maps
        // to one Key: tv7 sends Key.Seven, dot sends Key.Dot and del sends Key.Del.
        if (iClick != null) {
            if (view.equals(holder.tv0)) {
                key = Key.Zero;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv1)) {
                key = Key.One;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv2)) {
                key = Key.Two;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv3)) {
                key = Key.Three;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv4)) {
                key = Key.Four;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv5)) {
                key = Key.Five;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv6)) {
                key = Key.Six;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv7)) {
                key = Key.Seven;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv8)) {
                key = Key.Eight;
                iClick.keyClicked(key);
            } else if (view.equals(holder.tv9)) {
                key = Key.Nine;
                iClick.keyClicked(key);
            } else if (view.equals(holder.dot)) {
                key = Key.Dot;
                iClick.keyClicked(key);
            } else if (view.equals(holder.del)) {
                key = Key.Del;
                iClick.keyClicked(key);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Makes the keypad slide out to the bottom, reversing its entry. After the statics are
        // cleared, the next launch needs fresh registrations.
        overridePendingTransition(0, R.anim.anim_activity_out_to_bottom);
        manager = null;
        fragment = null;
        iClick = null;
    }

    /**
     * Receives the tapped keys one by one, in tap order, from the click handler on the main
     * thread.
     */
    public interface IClick {
        void keyClicked(Key key);

    }
}
