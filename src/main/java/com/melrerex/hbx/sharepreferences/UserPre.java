/*
 * Stores strings under keys such as phone, pwd and autoLogin in the private preferences file
 * "UserPre". getInstance must be called first, because it sets the static pre that every other
 * method uses.
 */
package com.melrerex.hbx.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPre {

    public static final String PRE_PHONE = "phone";
    public static final String PWD = "pwd";
    public static final String AUTO_LOGIN = "autoLogin";

    private UserPre(){};
    private static Context context;
    private static SharedPreferences pre;
    private static UserPre instance = new UserPre();
    public static UserPre getInstance(Context context){
        UserPre.context = context.getApplicationContext();
        pre = context.getSharedPreferences("UserPre", Context.MODE_PRIVATE);
        return instance;
    }

    public void writePre(String key,String string){
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key,string);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // readPre right afterwards already sees the new value.
        editor.apply();
    }

    public String readPre(String key){
        return pre.getString(key,"");
    }

    public void deletePre(String key){
        SharedPreferences.Editor editor = pre.edit();
        try {
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
