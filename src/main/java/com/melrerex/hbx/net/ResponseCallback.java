/*
 * Turns the outcome of one OkHttp call into messages for CallbackHandler. The constructor creates
 * the handler and queues onStart at once. onFailure forwards the IOException, and onResponse reads
 * the reply envelope, decrypts its Data with the AES key that encrypted the request, and queues
 * data, code and desc. A read error in onResponse is routed to onFailure and returns early, so the
 * listener gets onResponse or onFailure, not both.
 */
package com.melrerex.hbx.net;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.melrerex.crypto.AesCipher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 * 
 */
class ResponseCallback implements Callback  
{
	final ApiClient apiClient;

	private CallbackHandler handler;
	private ResponseListener listener;
	private String aesKey;
	
    public ResponseCallback(ApiClient apiClient, ResponseListener listener, String aesKey)
    {
    	super();
        this.apiClient = apiClient;
        // Handler() binds to the Looper of the constructing thread, so ApiClient.post must be
        // called from a thread that has one, and all callbacks return to it.
        handler = new CallbackHandler();
        this.listener = listener;
        this.aesKey = aesKey;
        
        Message startMsg = new Message();
		startMsg.what = 0;
		startMsg.obj = listener;
		handler.sendMessage(startMsg);
    }

	/*
	 * 请求失败，通知监听者
	 */
    @Override
	public void onFailure(Call call, IOException exception) {
		Message resultMsg = new Message();
		Bundle b = new Bundle();
		b.putSerializable("err", exception);
		resultMsg.setData(b);
		resultMsg.what = 2;
		resultMsg.obj = listener;
		handler.sendMessage(resultMsg);
	}

    /*
	 * 接收到服务端的应答内容
     */
	@Override
	public void onResponse(Call call, Response response) throws IOException {
		
		JSONObject resp;
		try {
			// An IOException here is passed on to the listener through onFailure.
			String respString =  response.body().string();
			// An empty body, like malformed JSON below, leaves resp null, so code, desc and data
			// all stay null.
			if(TextUtils.isEmpty(respString)) {
				resp = null;
			} else {
				resp = new JSONObject(respString);
			}

		} catch (IOException e) {
			onFailure(call, e);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			resp = null;
		}
		String respCode = null;
		String respDesc = null;
		String data = null;
		if(resp != null) {
			try {
				if(resp.has("RespCode")) {
					respCode = resp.getString("RespCode");
				}else {
					respCode = "";		
				}
				if(resp.has("RespDesc")) {
					respDesc = resp.getString("RespDesc");		
				}else {
					respDesc = "";						
				}
				// Without a Data key the whole envelope text is used as data and still goes
				// through decryption below.
				if(resp.has("Data")) {
					data = resp.getString("Data");		
				}else {
					data = resp.toString();					
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
		}
		// If decryption throws, data keeps its earlier value: the encrypted text, the envelope
		// text, or null.
		try {
			data = AesCipher.getInstance(aesKey).decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message resultMsg = new Message();
		Bundle b = new Bundle();
		b.putString("data", data);
		b.putString("code", respCode);
		b.putString("desc", respDesc);
		resultMsg.setData(b);
		resultMsg.what = 1;
		resultMsg.obj = listener;
		handler.sendMessage(resultMsg);
		  
	}

}
