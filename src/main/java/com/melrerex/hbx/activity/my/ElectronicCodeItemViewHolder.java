/*
 * Caches the code text and QR image views of one detail row, found through adapter.view, so it
 * must be built right after getView inflates that row.
 */
package com.melrerex.hbx.activity.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 电子码列表Item ViewHolder
 */
class ElectronicCodeItemViewHolder {
    final ElectronicCodeAdapter adapter;

    TextView code = null;                                                                           // 电子码编号
    ImageView qr = null;                                                                            // 二维码显示

    ElectronicCodeItemViewHolder(ElectronicCodeAdapter adapter) {
        this.adapter = adapter;
        code = (TextView) adapter.view.findViewById(R.id.code);
        qr = (ImageView) adapter.view.findViewById(R.id.qr);
    }
}
