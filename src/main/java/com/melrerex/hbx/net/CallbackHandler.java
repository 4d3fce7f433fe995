/*
 * Delivers network results to a ResponseListener on the thread this handler was created on. Each
 * message carries the listener in obj; what 0 calls onStart, 1 calls onResponse with the bundle's
 * data, code and desc, and 2 calls onFailure with the IOException stored under err.
 */
package com.melrerex.hbx.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melrerex.hbx.activity.BaseActivity;

import java.io.IOException;

/**
 * 网络请求
 * 
 */
class CallbackHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		ResponseListener l = (ResponseListener) msg.obj;
		try {
			String data;
			String code;
			String desc;
			Bundle bundle;
			switch (msg.what) {
			case 0:
				l.onStart();
				break;
			case 1:
				bundle = msg.getData();
				data = bundle.getString("data");
				code = bundle.getString("code");
				desc = bundle.getString("desc");
				l.onResponse(data, code, desc);
				// After the listener has run, code 00000033 also sends empty message 0 to
				// BaseActivity's handler when one is set.
				if ("00000033".equals(code) && BaseActivity.baseActivityHandler != null) {
					BaseActivity.baseActivityHandler.sendEmptyMessage(0);
				}
				Log.d("调试-服务器返回数据", code + "+++" + desc + "+++"+data);
				break;
			case 2:
				bundle = msg.getData();
				IOException ex = (IOException) bundle.getSerializable("err");
				l.onFailure(ex);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
