package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.WriterException;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.qrcode.encoder.QrCodeEncoder;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子码列表适配器
 */
class ElectronicCodeAdapter extends BaseListAdapter {
    final ElectronicCodeDetailActivity activity;
    private List<String> mEntityList = new ArrayList<>();                                           // 数据实体

    public ElectronicCodeAdapter(ElectronicCodeDetailActivity activity, Context context, List entityList) {
        super(context, entityList);
        this.activity = activity;
        mEntityList = entityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElectronicCodeItemViewHolder viewHolder = null;
        if (convertView == null) {
            // The inherited view field must be set before the holder is built, because the holder
            // reads its children from it.
            view = View.inflate(context, R.layout.item_electronic_code_detail, null);
            convertView = view;
            viewHolder = new ElectronicCodeItemViewHolder(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ElectronicCodeItemViewHolder) convertView.getTag();
        }

        // Positions 0 to 8 get a leading zero, so they show as 01 to 09. Position 9 shows as 10.
        if (position < 9) {
            viewHolder.code.setText("电子码0" + (position + 1) + " : " + entityList.get(position));
        } else {
            viewHolder.code.setText("电子码" + (position + 1) + " : " + entityList.get(position));
        }

        try {
            // The QR image side is 30% of the screen width, for example 324 px on a screen 1080
            // wide.
            int widthPx = (int)(BaseActivity.screenWidth * 0.3);
            // A new bitmap is encoded every time a row is bound, recycled rows included.
            Bitmap bitmap = QrCodeEncoder.encode((String) entityList.get(position), widthPx);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            viewHolder.qr.setImageDrawable(drawable);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
