/*
 * Feeds a ListView with mail entries, each a Map whose info1 picks an icon and whose info2 and
 * info3 fill the two text lines. Rows are recycled: a MailViewHolder stored as the view's tag
 * keeps the three child views, so findViewById runs only when a row is first inflated.
 */
package com.ixmelio.iwant.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.List;
import java.util.Map;

public final class MailAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater = null;
  private List items;

  public MailAdapter(List paramList, Context paramContext)
  {
    context = paramContext;
    items = paramList;
    inflater = LayoutInflater.from(paramContext);
  }

  public final int getCount()
  {
    return items.size();
  }

  public final Object getItem(int paramInt)
  {
    return items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids do not stay with an item when the list changes.
    return paramInt;
  }

  //邮箱item的UI设置
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Every item must be a Map holding String values for info1, info2 and info3; a missing key
    // gives null and the toString call throws NullPointerException. Rows from MailDbStore.queryAll
    // qualify, since it turns NULL values into empty strings.
    MailViewHolder mailViewHolder;
    if (paramView == null)
    {
      mailViewHolder = new MailViewHolder(this);
      // Inflated without a parent, so the layout parameters of the item layout's root are not
      // applied.
      paramView = inflater.inflate(R.layout.mail_listview_item, null);
      mailViewHolder.icon = (ImageView)paramView.findViewById(R.id.item_img1);
      mailViewHolder.title = (TextView)paramView.findViewById(R.id.item_tv2);
      mailViewHolder.detail = (TextView)paramView.findViewById(R.id.item_tv3);
      paramView.setTag(mailViewHolder);
    }
    else
    {
      mailViewHolder = (MailViewHolder)paramView.getTag();
    }
    //如果为视频券
    if (((String)((Map)items.get(paramInt)).get("info1")).toString().equals("视频券"))
    {
      mailViewHolder.icon.setBackgroundResource(R.drawable.card_video);
    //如果为游戏券
    } 
    else if (((String)((Map)items.get(paramInt)).get("info1")).toString().equals("游戏券"))
    {
      mailViewHolder.icon.setBackgroundResource(R.drawable.card_game);
    //如果为阅读券
    }   
    else if (((String)((Map)items.get(paramInt)).get("info1")).toString().equals("阅读券"))
    {
      mailViewHolder.icon.setBackgroundResource(R.drawable.card_read);
    }
    else
    {
      // Clearing to 0 matters because a recycled view would otherwise keep the previous row's card
      // icon.
      mailViewHolder.icon.setBackgroundResource(0);
    }
    //设置名称
    mailViewHolder.title.setText(((String)((Map)items.get(paramInt)).get("info2")).toString());
    //设置说明
    mailViewHolder.detail.setText(((String)((Map)items.get(paramInt)).get("info3")).toString());
    return paramView;

  }
}
