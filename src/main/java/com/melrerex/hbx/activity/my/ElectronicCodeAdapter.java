/*
 * Adapts electronic codes in one of two modes, fixed for its lifetime by which constructor ran,
 * since listActivity is final. getView checks listActivity and either renders a code string with a
 * QR image or hands off to getListItemView for an ElectronicCodeEntity row. Both paths inflate
 * only for a fresh row, set the shared view field, build the matching holder from it and store the
 * holder as the row's tag.
 */
package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.WriterException;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.qrcode.encoder.QrCodeEncoder;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子码列表适配器
 * On the detail screen: one row per code of an order, with its QR image. On the list screen:
 * one row per code, showing its image, name, expiry date and code count.
 */
class ElectronicCodeAdapter extends BaseListAdapter {
    final ElectronicCodeDetailActivity activity;
    // Set only by the list screen's constructor; null on the detail screen.
    final ElectronicCodeListActivity listActivity;
    private List<String> mEntityList = new ArrayList<>();                                           // 数据实体
    private List<ElectronicCodeEntity> mEntities = new ArrayList<ElectronicCodeEntity>();

    public ElectronicCodeAdapter(ElectronicCodeDetailActivity activity, Context context, List entityList) {
        super(context, entityList);
        this.activity = activity;
        this.listActivity = null;
        mEntityList = entityList;
    }

    public ElectronicCodeAdapter(ElectronicCodeListActivity activity, Context context, List mList) {
        super(context, mList);
        this.activity = null;
        this.listActivity = activity;
        this.mEntities = mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null listActivity means the list-screen constructor ran, so rows come from
        // mEntities instead.
        if (listActivity != null) {
            return getListItemView(position, convertView);
        }
        ElectronicCodeItemViewHolder viewHolder = null;
        if (convertView == null) {
            // view is set before the holder is created because the holder's constructor reads its
            // child views from it.
            view = View.inflate(context, R.layout.item_electronic_code_detail, null);
            convertView = view;
            viewHolder = new ElectronicCodeItemViewHolder(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ElectronicCodeItemViewHolder) convertView.getTag();
        }

        // The number is padded to two digits: position 0 shows 电子码01, position 8 shows 电子码09, and
        // position 9 shows 电子码10.
        if (position < 9) {
            viewHolder.code.setText("电子码0" + (position + 1) + " : " + entityList.get(position));
        } else {
            viewHolder.code.setText("电子码" + (position + 1) + " : " + entityList.get(position));
        }

        try {
            // The QR side is 30% of the screen width, truncated to an int, so a width of 1080
            // gives 324 px.
            int widthPx = (int)(BaseActivity.screenWidth * 0.3);
            // The QR image is encoded again on every bind, including for recycled rows. If
            // encoding throws WriterException, the stack trace is printed and the image view keeps
            // whatever it showed before.
            Bitmap bitmap = QrCodeEncoder.encode((String) entityList.get(position), widthPx);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            viewHolder.qr.setImageDrawable(drawable);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private View getListItemView(int position, View convertView) {
        ElectronicCodeItemHolder holder = null;
        if (convertView == null) {
            // List rows use their own layout and holder; because the mode never changes within one
            // adapter, the tag cast below always matches.
            view = View.inflate(context, R.layout.item_electronic_code, null);
            convertView = view;
            holder = new ElectronicCodeItemHolder(this);
            convertView.setTag(holder);
        } else {
            holder = (ElectronicCodeItemHolder) convertView.getTag();
        }
        ImageLoaderManager.getInstance(context).displayImage(mEntities.get(position).getActivityImgUrl(), holder.img, R.drawable.img_load_fail, true);
        holder.name.setText(mEntities.get(position).getActivityName());
        holder.deadline.setText("有效期至：" + mEntities.get(position).getExpiryDate());
        // codeCount is already a string, so it is set as text directly.
        holder.quantity.setText(mEntities.get(position).getCodeCount());
        return convertView;
    }
}
