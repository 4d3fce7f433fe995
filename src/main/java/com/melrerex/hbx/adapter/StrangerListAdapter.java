/*
 * List adapter for nearby strangers that shows a name, an optional scene name and an add button
 * for each person. getView reuses rows through a Holder in the view tag, stores the person's
 * mobile on the add button, and binds a click listener that calls doAdd with that row's position.
 * doAdd posts an addFriend request with the logged-in user's mobile and the stored mobile. On
 * success it sends a message with what 1 and the position to the fragment's StrangerHandler; on
 * any other response it shows an error dialog.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.config.GameModuleHttp;
import com.melrerex.hbx.entity.game.FriendStranger;
import com.melrerex.hbx.fragment.game.StrangerListFragment;
import com.melrerex.hbx.network.IPost;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.HttpManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人列表适配器
 */
public class StrangerListAdapter extends android.widget.BaseAdapter implements View.OnClickListener {
    private List<FriendStranger.Person> entityList=new ArrayList<FriendStranger.Person>();
    private View view;
    private Holder holder;
    private Context context;
    /**
     * The fragment's handler that receives the position of each successfully added person.
     */
    private StrangerListFragment.StrangerHandler strangerHandler;
    public StrangerListAdapter(Context context, List<FriendStranger.Person> entityList,
                               StrangerListFragment.StrangerHandler strangerHandler) {
        this.context=context;
        this.entityList=entityList;
        this.strangerHandler=strangerHandler;
    }
    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_stranger_list,null);
            // Set before new Holder(), whose initialisers look up child views in this row.
            view=convertView;
            holder=new Holder();
            view.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // Shows the trimmed user name, or the trimmed mobile when the name is empty.
        if(!TextUtils.isEmpty(entityList.get(position).getUserName())){
            holder.name.setText(entityList.get(position).getUserName().trim());
        }else{
            holder.name.setText(entityList.get(position).getMobile().trim());
        }
        // The destination label is hidden with INVISIBLE, not GONE, so the row keeps its layout
        // space when there is no scene name.
        if(!TextUtils.isEmpty(entityList.get(position).getSceneName())){
            holder.destination.setVisibility(View.VISIBLE);
            holder.destination.setText(entityList.get(position).getSceneName().trim());
        }else{
            holder.destination.setVisibility(View.INVISIBLE);
        }
        // The mobile is stored on the button itself, and doAdd reads it from the clicked view's
        // tag.
        holder.add.setTag(entityList.get(position).getMobile());
        holder.icon.setOnClickListener(this);
        holder.name.setOnClickListener(this);
        holder.destination.setOnClickListener(this);
        // A new listener is bound on every getView so that it captures this row's current
        // position.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                doAdd(v,position);
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(holder.icon)||v.equals(holder.name)){

        }else if(v.equals(holder.destination)){

        }
    }

    /**
     * 添加好友请求
     */
    private void doAdd(View v, final int position){
        JSONObject json=new JSONObject();
        try{
            // The request pairs the logged-in user's mobile with the target's mobile taken from
            // the tag.
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            json.put("fidMobile",v.getTag().toString());
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The game endpoint is called with the action name "addFriend".
        HttpManager.getInstance().doPost(GameModuleHttp.GAME_MODULE_HTTP_ADDRESS,
                json.toString(), "addFriend", new IPost() {
                    AlertDialog dialog=null;
                    @Override
                    public void onStart() {
                        dialog= DialogFactory.showLoadingDialogWithAnimation(context,false);
                    }

                    @Override
                    public void onResponse(String data, String respCode, String desc) {
                        // Dismisses the dialog that onStart created.
                        dialog.dismiss();
                        // On success the list change is left to the fragment: msg.arg1 carries the
                        // row position.
                        if("00000000".equals(respCode)){
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = position;
                            strangerHandler.sendMessage(msg);
                        }else {
                            // Any other response code shows the server's desc in an error dialog.
                            DialogFactory.showErrorDialog(context,desc,true);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dialog.dismiss();
                        DialogFactory.showErrorDialog(context,context.getResources().getString(R.string.network_err),true);
                    }
                });
    }

    /**
     * Each field calls findViewById on the adapter's view field, so it needs the row that was just
     * inflated.
     */
    private class Holder{
        ImageView icon=(ImageView)view.findViewById(R.id.icon);
        TextView name=(TextView)view.findViewById(R.id.name);
        TextView destination=(TextView)view.findViewById(R.id.destination);
        ImageView add=(ImageView)view.findViewById(R.id.add);

    }
}
