/*
 * Wraps the private preferences file "GameBaseConfigPre" for string values; each getInstance call
 * rebinds the shared static file handle before returning the single instance.
 */
package com.melrerex.hbx.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class GameBaseConfigPre {

    //pre string key
    public static final String PRE_FIRST_RUN = "first";


    private GameBaseConfigPre(){};
    private static Context context;
    private static SharedPreferences pre;
    private static final String PRE_NAME = "GameBaseConfigPre";
    private static GameBaseConfigPre instance = new GameBaseConfigPre();
    /**
     * Must run before writePre or readPre, because pre stays null until the first call.
     */
    public static GameBaseConfigPre getInstance(Context context){
        GameBaseConfigPre.context = context.getApplicationContext();
        pre = context.getSharedPreferences(PRE_NAME,Context.MODE_PRIVATE);
        return instance;
    }
    public void writePre(String key,String string){
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key,string);
        editor.apply();
    }

    public String readPre(String key){
        // Returns the empty string when the key was never written.
        return pre.getString(key,"");
    }
}
