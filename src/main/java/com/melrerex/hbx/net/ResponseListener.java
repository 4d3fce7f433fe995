/*
 * Callbacks CallbackHandler invokes per request: onStart, then onResponse or onFailure.
 */
package com.melrerex.hbx.net;

import java.io.IOException;

/**
 * 网络请求
 * 
 */
public interface ResponseListener
{

    public void onStart();


    void onResponse(String data, String respCode, String respDesc);


    public void onFailure(IOException paramIOException);

}
