/*
 * Looks up the close button and the six digit cells once from the fragment's inflated root view,
 * so callers reuse them. fragment.view must be non-null when this is constructed.
 */
package com.melrerex.hbx.fragment;

import android.widget.TextView;

import com.ixmelio.iwant.R;

class InputPwdOnlineFragmentHolder {

    InputPwdOnlineFragmentHolder(InputPwdOnlineFragment fragment) {
        this.fragment = fragment;
        close = (TextView) fragment.view.findViewById(R.id.close);
        tv1 = (TextView) fragment.view.findViewById(R.id.tv1);
        tv2 = (TextView) fragment.view.findViewById(R.id.tv2);
        tv3 = (TextView) fragment.view.findViewById(R.id.tv3);
        tv4 = (TextView) fragment.view.findViewById(R.id.tv4);
        tv5 = (TextView) fragment.view.findViewById(R.id.tv5);
        tv6 = (TextView) fragment.view.findViewById(R.id.tv6);
    }

    final InputPwdOnlineFragment fragment;

    TextView close;
    /**
     * The keyboard listener finds tv1 to tv6 by field name through reflection, so renaming these
     * fields would stop the masked digits from updating.
     */
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
}
