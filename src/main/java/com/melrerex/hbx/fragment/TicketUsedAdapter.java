/*
 * Renders each ticket as a list row 35% of the screen width tall, choosing its background from the
 * ticket status. It fills name, value, unit, remark, expiry and app name, hiding or defaulting
 * each one when it is empty. Rows are recycled through a TicketUsedAdapterViewHolder kept in the
 * row's tag. That holder reads the freshly inflated row from the adapter's view field, so the
 * field is set before the holder is built.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.entity.Ticket.TicketList;
import com.ixmelio.iwant.R;

import java.util.List;

/**
 * @Description: 使用历史卡券列表的 Adapter
 */
class TicketUsedAdapter extends BaseListAdapter {

   /**
    * Used only to resolve the app name string when a ticket has none.
    */
   final TicketUsedFragment fragment;

   public TicketUsedAdapter(TicketUsedFragment fragment, Context c, List list) {
      super(c, list);
      this.fragment = fragment;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      TicketUsedAdapterViewHolder viewHolder;
      if (convertView == null) {
         convertView = View.inflate(context, R.layout.item_ticket_used, null);
         final View v = convertView;
         // Inflating with a null parent leaves the row without LayoutParams until the ListView
         // adds it, so the height is set in a posted task. With a screen width of 1080 the row
         // becomes 378 px tall, the same figure the fragment uses to size the whole list.
         convertView.post(new Runnable() {
            @Override
            public void run() {
               ViewGroup.LayoutParams params = v.getLayoutParams();
               params.height = (int) (BaseActivity.screenWidth * 0.35);
               v.setLayoutParams(params);
            }
         });
         view = convertView;
         viewHolder = new TicketUsedAdapterViewHolder(this);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (TicketUsedAdapterViewHolder) convertView.getTag();
      }
      final TicketList ticketList = (TicketList) entityList.get(position);
      // Only status "4" gets the sent background; an empty or any other status falls back to the
      // used one.
      if (TextUtils.isEmpty(ticketList.getStatus())) {
         convertView.setBackgroundResource(R.drawable.ticket_used_bg);
      } else {
         if ("4".equals(ticketList.getStatus())) {
            convertView.setBackgroundResource(R.drawable.ticket_sent_bg);
         } else {
            convertView.setBackgroundResource(R.drawable.ticket_used_bg);
         }
      }
      if (TextUtils.isEmpty(ticketList.getTicketName())) {
         viewHolder.tvName.setText("--券");
      } else {
         viewHolder.tvName.setText(ticketList.getTicketName());
      }
      if (TextUtils.isEmpty(ticketList.getTicketVal())) {
         viewHolder.tvValue.setVisibility(View.INVISIBLE);
         viewHolder.tvUnit.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.tvValue.setVisibility(View.VISIBLE);
         viewHolder.tvUnit.setVisibility(View.VISIBLE);
         viewHolder.tvValue.setText(ticketList.getTicketVal());
      }
      // This runs after the value check, so a ticket with no value but a unit still shows the
      // unit.
      if (TextUtils.isEmpty(ticketList.getUnit())) {
         viewHolder.tvUnit.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.tvUnit.setVisibility(View.VISIBLE);
         viewHolder.tvUnit.setText(ticketList.getUnit());
      }
      if (TextUtils.isEmpty(ticketList.getRemark())) {
         viewHolder.tvNote.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.tvNote.setVisibility(View.VISIBLE);
         viewHolder.tvNote.setText(ticketList.getRemark());
      }
      if (TextUtils.isEmpty(ticketList.getExpireTime())) {
         viewHolder.tvDeadline.setVisibility(View.INVISIBLE);
      } else {
         viewHolder.tvDeadline.setVisibility(View.VISIBLE);
         viewHolder.tvDeadline.setText(ticketList.getExpireTime());
      }
      if (TextUtils.isEmpty(ticketList.getAppName())) {
         viewHolder.tvAppName.setText(fragment.getString(R.string.app_name));
      } else {
         viewHolder.tvAppName.setText(ticketList.getAppName());
      }
      return convertView;
   }
}
