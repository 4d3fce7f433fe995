/*
 * Lists the phone's call log on the list layout shared with the other tabs. onCreateView inflates
 * the page once and reuses it. onResume reads the name, number, type and date of each call, newest
 * first, and builds one row per call. The rows go to ContactListFragment.show.
 */
package com.melrerex.hbx.fragment.my;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.fragment.BaseFragment;
import com.ixmelio.iwant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 副号：通话
 * The phone's call log, newest first; a tap opens the caller's page to call back through the
 * main number or a second number.
 */
public class CallFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_second_num_list, container, false);
        }
        // A reused view may still sit in its old container, and adding a view that has a parent
        // throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /** Read again each time the screen comes back, after a call too. */
    @Override
    public void onResume() {
        super.onResume();
        List<String[]> rows = new ArrayList<>();
        Cursor c = getActivity().getContentResolver().query(Calls.CONTENT_URI,
                new String[] {Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DATE}, null, null, Calls.DATE + " desc");
        if (c != null) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            while (c.moveToNext()) {
                String name = c.getString(0);
                String number = c.getString(1);
                int type = c.getInt(2);
                // Only outgoing and missed calls get their own labels; every other call type is
                // shown as 呼入.
                String kind = type == Calls.OUTGOING_TYPE ? "呼出" : type == Calls.MISSED_TYPE ? "未接" : "呼入";
                // When the cached name is empty, the number is used as the title, while the raw
                // name is passed on unchanged in the third slot.
                rows.add(new String[] {TextUtils.isEmpty(name) ? number : name,
                        kind + "  " + format.format(new Date(c.getLong(3))), name, number});
            }
            c.close();
        }
        ContactListFragment.show(this, rows, "没有通话记录");
    }
}
