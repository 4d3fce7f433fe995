/*
 * List adapter that draws one call record per row from the list it wraps. CallLogQueryHandler
 * creates that list, and ClearRecordListener may empty it in place. getView reuses recycled rows
 * through a RecordViewHolder stored as the view tag and rebinds the fields from the CallRecord at
 * that position. The type code picks the icon and label, the presence of a name decides which text
 * goes in which view, and a non-null tag shows the marker icon.
 */
package com.ixmelio.iwant.dualnum.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.List;

public final class RecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list directly, so getCount follows clears made elsewhere.
     */
    private List records;
    private LayoutInflater inflater;

    /**
     * @param context 上下文
     * @param records 通话记录列表
     */
    public RecordAdapter(Context context, List records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.records.size();
    }

    @Override
    public final Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, because rows have no stable id here.
        return position;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup group) {

        RecordViewHolder holder;
        // Inflation and findViewById run only for new rows. Recycled rows get their holder back
        // from the tag set below.
        if (contentView == null) {
            // 1没有建立contentView，则建立
            contentView = inflater.inflate(R.layout.dual_record_item, null);

            holder = new RecordViewHolder();
            // 实例化各个控件
            holder.typeView = (TextView) contentView
                    .findViewById(R.id.type);
            holder.numberView = (TextView) contentView
                    .findViewById(R.id.tel);
            holder.nameView = (TextView) contentView
                    .findViewById(R.id.recordname);
            holder.timeView = (TextView) contentView
                    .findViewById(R.id.time);
            holder.flagView = (TextView) contentView
                    .findViewById(R.id.recordmshflag);

            holder.recordFlag = (ImageView) contentView
                    .findViewById(R.id.recordflag);
            holder.typeFlag = (ImageView) contentView
                    .findViewById(R.id.typeflag);

            contentView.setTag(holder);
        } else {
            holder = (RecordViewHolder) contentView.getTag();
        }

        // 显示内容
        CallRecord record = (CallRecord) this.records.get(position);

        // 内容类型
        switch(record.getType()) {
        case 1:
            // 来电
            holder.typeFlag
                    .setBackgroundResource(R.drawable.dual_call);
            holder.typeView.setText("来电");
            break;
        case 2:
            // 去电
            holder.typeFlag
                    .setBackgroundResource(R.drawable.dual_gocall);
            holder.typeView.setText("去电");
            break;
        case 3:// 未接
            holder.typeFlag
                    .setBackgroundResource(R.drawable.dual_nocall);
            holder.typeView.setText("未接");
            break;
        default:
            // Recycled rows keep the previous row's icon and text, so unknown codes must clear
            // them. For example, a type of 5 shows no icon and an empty label.
            holder.typeFlag.setBackgroundResource(0);
            holder.typeView.setText("");
            break;
        }

        // 姓名、号码
        if (record.getName() != null) {
            holder.numberView.setText(record.getName());
            // 来显号码
            holder.nameView.setText(record.getNumber());
            holder.flagView.setText("flag");
        } else {
            holder.numberView.setText(record.getNumber());
            // 来显号码
            holder.nameView.setText(record.getNumber());
            holder.flagView.setText("");
        }
        // 通话时间
        if (record.getDate() != null) {
            holder.timeView.setText("[" + record.getDate() + "]");
        }

        // 小号
        if (record.getTag() != null) {
            holder.recordFlag.setVisibility(View.VISIBLE);
            holder.recordFlag.setBackgroundResource(R.drawable.dual_icon);
        } else {
            holder.recordFlag.setVisibility(View.GONE);
        }

        return contentView;
    }
}
