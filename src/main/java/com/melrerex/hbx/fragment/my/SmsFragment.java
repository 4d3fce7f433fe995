package com.melrerex.hbx.fragment.my;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.fragment.BaseFragment;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 副号：信息
 * The phone's messages, newest first; a tap opens the sender's page to answer through the main
 * number or a second number.
 */
public class SmsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_second_num_list, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /** Read again each time the screen comes back. */
    @Override
    public void onResume() {
        super.onResume();
        List<String[]> rows = new ArrayList<>();
        Cursor c = getActivity().getContentResolver().query(Sms.CONTENT_URI,
                new String[] {Sms.ADDRESS, Sms.BODY}, null, null, Sms.DATE + " desc");
        if (c != null) {
            while (c.moveToNext()) {
                rows.add(new String[] {c.getString(0), c.getString(1), null, c.getString(0)});
            }
            c.close();
        }
        ContactListFragment.show(this, rows, "没有短信");
    }
}
