/*
 * Keeps the host context from onAttach and the page in view. The three init hooks are empty, for
 * subclasses to fill in.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Fragment的基类：子类在onCreateView中填充view，再依次调用initViews、initData、initEvents
 */
public class BaseFragment extends Fragment {

    /** The inflated page; holders in other packages read it. */
    public View view;

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void initViews() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    /** Toast **/
    public void shortToast(String text) {
        // Reads getActivity() at call time, so the fragment must be attached when this runs.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
