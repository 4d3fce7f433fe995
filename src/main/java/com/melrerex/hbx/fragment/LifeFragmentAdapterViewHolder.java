/*
 * Holds the icon and name views of one grid cell. They are found once in the adapter's view field,
 * which must point at that new cell when this is constructed.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class LifeFragmentAdapterViewHolder {

    LifeFragmentAdapterViewHolder(LifeFragmentAdapter adapter) {
        this.adapter = adapter;
        img = (ImageView) adapter.view.findViewById(R.id.img);
        txt = (TextView) adapter.view.findViewById(R.id.txt);
    }

    final LifeFragmentAdapter adapter;

    ImageView img;
    TextView txt;
}
