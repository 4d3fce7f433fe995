/*
 * ListView adapter for the friends list in the picking game; each row shows a name, an hp value
 * and a state-dependent look. getView reuses rows through a Holder kept in the view tag.
 * setPickState and setHp both read that tag, so they work only on rows built by getView. Holder
 * initialisers read the view field, so it is set to the new row first.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.melrerex.hbx.entity.game.PickFriend;

import java.util.ArrayList;
import java.util.List;

public class PickFriendListAdapter extends android.widget.BaseAdapter {

    private View view;
    private Holder holder=null;
    private List<PickFriend> pickFriendList=new ArrayList<PickFriend>();

    private Context context;

    public PickFriendListAdapter(Context context, List<PickFriend> pickFriendList) {
        this.context=context;
        this.pickFriendList=pickFriendList;
    }

    @Override
    public int getCount() {
        return pickFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return pickFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_pick_friend,null);
            // Must be set before new Holder(), whose initialisers find child views in it.
            view=convertView;
            holder=new Holder();
            view.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }

        // An empty or null name falls back to the mobile number.
        if(TextUtils.isEmpty(pickFriendList.get(position).getName())){
            holder.name.setText(pickFriendList.get(position).getMobile());
        }else{
            holder.name.setText(pickFriendList.get(position).getName());
        }

        holder.power.setText(String.valueOf(pickFriendList.get(position).getHp()));


        // Styling is delegated so callers can restyle a visible row later with the same rules.
        setPickState(convertView,pickFriendList.get(position).getStatus());

        return convertView;
    }

    /**
     * State 1 shows the can-pick image with a yellow name, state 0 the cannot-pick image, and
     * state 2 hides the hp and shows the invite label. Any other value changes nothing, so a
     * reused row keeps its previous look.
     */
    public void setPickState(View view,int state){
        if(1==state){
            //可采摘
            ((Holder)view.getTag()).bg.setImageResource(R.drawable.friend_can_pick);
            ((Holder)view.getTag()).power.setVisibility(View.VISIBLE);
            ((Holder)view.getTag()).invite.setVisibility(View.INVISIBLE);

            ((Holder)view.getTag()).name.setTextColor(Color.parseColor("#F5F506"));

        }else if(state == 0){
            //不可采摘
            ((Holder)view.getTag()).bg.setImageResource(R.drawable.friend_can_not_pick);
            ((Holder)view.getTag()).power.setVisibility(View.VISIBLE);
            ((Holder)view.getTag()).invite.setVisibility(View.INVISIBLE);

            ((Holder)view.getTag()).name.setTextColor(Color.WHITE);
        }else if (2 == state){
            //邀请
            ((Holder)view.getTag()).bg.setImageResource(R.drawable.friend_not_redister);
            ((Holder)view.getTag()).power.setVisibility(View.INVISIBLE);
            ((Holder)view.getTag()).invite.setVisibility(View.VISIBLE);

            ((Holder)view.getTag()).name.setTextColor(Color.WHITE);
        }




    }

    /**
     * Changes only the displayed text of the given row; the next getView shows getHp from the list
     * again.
     */
    public void setHp(View view,int hp){
        ((Holder)view.getTag()).power.setText(String.valueOf(hp));
    }

    /**
     * Each field calls findViewById on the adapter's view field when the holder is constructed.
     */
    private class Holder{
        TextView name=(TextView)view.findViewById(R.id.name);
        TextView power=(TextView)view.findViewById(R.id.power);
        TextView invite=(TextView)view.findViewById(R.id.invite);
        ImageView bg=(ImageView)view.findViewById(R.id.bg);
    }
}
