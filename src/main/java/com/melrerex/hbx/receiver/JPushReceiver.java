/*
 * Handles JPush broadcasts by reading the notification's extra JSON into four instance fields and
 * then acting on them. A received notification with openType "1" named "goldCoins" or "tickets" is
 * forwarded as handler messages to MainActivity and MyFragment. An opened notification starts a
 * native page or a web page according to openType. Pages are started through startPage and
 * startWebPage, which send a logged-out user to LaunchActivity with a "jumpPage" extra instead.
 * Registration and custom-message broadcasts are ignored.
 */
package com.melrerex.hbx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.melrerex.hbx.activity.LaunchActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.game.CoinActivity;
import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.fragment.MyFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * openType values from the push extras, compared as strings: "0" does nothing, "1" opens a
     * named page and "2" opens a web page.
     */
    private final String TYPE_NONE = "0";
    private final String TYPE_ACTIVITY = "1";
    private final String TYPE_WEB = "2";

    private String pushName = "";
    private String openType = "";
    private String url = "";
    private String title = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // registration and custom messages need no handling
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            parseNotification(context, intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
            jumpToNamedPage();
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            parseNotification(context, intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
            // Any other openType, including the initial empty string, starts nothing; e.g.
            // {"openType":"2","url":"u","title":"t"} calls startWebPage(context, "u", "t").
            switch (openType){
                case TYPE_ACTIVITY:
                    startPage(context,pushName);
                    break;
                case TYPE_WEB:
                    startWebPage(context,url,title);
                    break;
                case TYPE_NONE:
                    break;
            }
        }

    }

    /**
     * Acts only for openType "1": "goldCoins" and "tickets" go to the UI handlers, while "game"
     * and other names are ignored on receipt.
     */
    private void jumpToNamedPage() {
        if(openType.equals(TYPE_ACTIVITY)){
            switch (pushName){
                case "game":
                    break;
                case "goldCoins":
                case "tickets":
                    sendToHandlers(pushName);
                    break;
            }
        }
    }

    /**
     * A logged-in user gets the page for the name, and unknown names fall back to LaunchActivity;
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity context
     * such as this receiver's.
     */
    public static void startPage(Context context,String name){
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(AppApplication.getInstance().isLoggedIn()){
            switch (name){
                case "game":
                    intent.setClass(context, GameActivity.class);
                    break;
                case "goldCoins":
                    intent.setClass(context, CoinActivity.class);
                    break;
                case "tickets":
                    intent.setClass(context, TicketActivity.class);
                    break;
                default:
                    intent.setClass(context, LaunchActivity.class);
                    break;
            }
        }else{
            // A logged-out user always lands on LaunchActivity, with the requested name kept in
            // the "jumpPage" extra.
            intent.setClass(context, LaunchActivity.class);
            intent.putExtra("jumpPage", name);
        }
        context.startActivity(intent);
    }

    public static void startWebPage(Context context,String url,String title){
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(AppApplication.getInstance().isLoggedIn()){
            intent.setClass(context, WebActivity.class);
        }else{
            intent.setClass(context, LaunchActivity.class);
            intent.putExtra("jumpPage", "web");
        }
        // url and title are attached in both branches, so LaunchActivity also receives them next
        // to "jumpPage" = "web".
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * Posts the name to each handler that is currently set, with what 0 going to MainActivity's
     * and what 1 to MyFragment's; a null handler is skipped, and each handler gets its own Message
     * because one Message cannot be queued twice.
     */
    public static void sendToHandlers(String name){
        if (MainActivity.mainActivityHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = name;
            MainActivity.mainActivityHandler.sendMessage(msg);
        }
        if (MyFragment.myFragmentHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = name;
            MyFragment.myFragmentHandler.sendMessage(msg);
        }
    }

    /**
     * Text that is not valid JSON leaves jo null and every field unchanged, and only keys present
     * in the extras overwrite a field; e.g. {"name":"tickets"} alone keeps the openType left by an
     * earlier parse on this instance.
     */
    private void parseNotification(Context context,String extras){
        JSONObject jo=null;
        try {
            jo=new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jo!=null){
            try {
                pushName=jo.has("name")?jo.getString("name"):pushName;
                openType=jo.has("openType")?jo.getString("openType"):openType;
                url=jo.has("url")?jo.getString("url"):url;
                title=jo.has("title")?jo.getString("title"):title;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
