package com.melrerex.hbx.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrerex.hbx.fragment.BaseFragment;

/**
 * 副号：联系人
 */
public class ContactListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = new FrameLayout(getActivity());
        }
        return view;
    }
}
