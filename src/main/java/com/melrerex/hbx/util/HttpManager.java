/*
 * Sends JSON requests to the backend as encrypted POST envelopes and delivers the replies to an
 * IPost callback. doPost takes a new key from KeyUtil.generateKey(16) for each call and encrypts
 * the JSON with it through AesCipher. It encrypts the key itself through RsaCipher with
 * PUBLIC_KEY, then wraps both in a ReqMessage. PostBack carries that key to the response, where
 * the Data field is decrypted with it. Its HttpHandler relays start, response and failure events
 * to the thread that called doPost, which must have a Looper.
 */
package com.melrerex.hbx.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melrerex.hbx.network.IPost;
import com.melrerex.hbx.entity.game.ReqMessage;
import com.melrerex.crypto.AesCipher;
import com.melrerex.crypto.KeyUtil;
import com.melrerex.crypto.RsaCipher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	private final String APP_ID = "YOUR_APP_ID";
	private final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCL0vVM8wA18xW+Ce9pSCISijL9hLa"
			+ "U1N/SSYPxlLaIXGniRG1KTu1YKnBw4/b+ihOaM9GBPvMBvDnxseX9tYoeudeZvzYYd7N5n8Y+iq5B" + "huTD8kX3ebuzNzx4Swv2cM3rKgliHsTDnnomBCTvNg+zYgQn0UJK3nan8xLWhxN8+QIDAQAB";
	private final String DEV_TYPE = "android";

	/**
	 * Content type used for every request body.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	// 后台接口返回给app开发的成功码
	public static final String SUCCESS_CODE = "00000000";
	/**
	 * In milliseconds, and used for both the connect and read timeouts.
	 */
	public static final long TIMEOUT = 30000;

	private static HttpManager instance;
	private OkHttpClient client;

	private HttpManager() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
		client = builder.build();
	}

	/**
	 * Creates the client on first use, and later calls reuse the same OkHttpClient and its
	 * connection pool.
	 */
	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * @param url 网络包接口地址
	 * @param json 网络包
	 * @param iPost 网络包回调
	 */
	public void doPost(String url, String json, IPost iPost) {
		// Delegates with an empty reqType and, through the next overload, an empty partnerId.
		doPost(url, json, "", iPost);
	}

	/**
	 * @param url 网络包接口地址
	 * @param json 网络包
	 * @param iPost 网络包回调
	 */
	public void doPost(String url, String json, String reqType, IPost iPost) {
		doPost(url, json, reqType, "", iPost);
	}

	/**
	 * @param url 网络包接口地址
	 * @param json 网络包
	 * @param iPost 网络包回调
	 */
	public void doPost(String url, String json, String reqType, String partnerId, IPost iPost) {
		ReqMessage reqMessage = new ReqMessage();

		// Starts as empty, so an exception before key generation still leaves a non-null key to
		// pass to PostBack.
		String msgKey = "";
		try {
			// The same key is kept in msgKey and handed to PostBack, because the reply's Data
			// field is decrypted with it.
			msgKey = KeyUtil.generateKey(16);

			RsaCipher rsaUtil = new RsaCipher();
			rsaUtil.setPublicKey(PUBLIC_KEY);

			reqMessage.setAppId(APP_ID);
			reqMessage.setData(AesCipher.getInstance(msgKey).encrypt(json));
			reqMessage.setDevType(DEV_TYPE);
			reqMessage.setMsgKey(rsaUtil.encrypt(msgKey));
			reqMessage.setPartnerId(partnerId);
			reqMessage.setReqType(reqType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CacheControl.Builder builder = new CacheControl.Builder();
		// Adds a Cache-Control max-age of seven days to the request.
		builder.maxAge(7, TimeUnit.DAYS);
		CacheControl cache = builder.build();

		RequestBody body = RequestBody.create(JSON, reqMessage.getReqMessage().toString());
		Request request = new Request.Builder().url(url).post(body).cacheControl(cache).build();
		// enqueue returns at once. The PostBack constructor has already queued ON_START, so
		// onStart reaches the caller's looper before any result.
		client.newCall(request).enqueue(new PostBack(iPost, msgKey));
	}

	/**
	 * 网络包接收回调
	 */
	class PostBack implements Callback {

		/**
		 * Created while PostBack is constructed inside doPost, so it binds to the looper of the
		 * thread that called doPost.
		 */
		private HttpHandler handler = new HttpHandler();
		private IPost iPost;
		private String key;

		public PostBack(IPost iPost, String key) {
			this.iPost = iPost;
			this.key = key;

			Message msg = new Message();
			msg.what = HttpHandler.ON_START;
			msg.obj = iPost;

			handler.sendMessage(msg);
		}

		@Override
		public void onFailure(Call call, IOException e) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// IOException is Serializable, so it can travel in the Bundle to the handler thread.
			bundle.putSerializable("err", e);
			msg.setData(bundle);

			msg.what = HttpHandler.ON_FAILURE;
			msg.obj = iPost;

			handler.sendMessage(msg);
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			JSONObject json = null;
			try {
				String str = response.body().string();
				// An empty body leaves json null, and so does a body that fails to parse, so code,
				// desc and data all reach the callback as null.
				if (TextUtils.isEmpty(str)) {
					json = null;
				} else {
					json = new JSONObject(str);
				}
			} catch (IOException e) {
				// Reading the body failed, so this is reported as a failure and no response event
				// is sent.
				onFailure(call, e);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String data = null;
			String code = null;
			String desc = null;
			if (json != null) {
				try {
					// Each field is read only if present, and a missing field stays null.
					code = json.has("RespCode") ? json.getString("RespCode") : null;
					desc = json.has("RespDesc") ? json.getString("RespDesc") : null;
					data = json.has("Data") ? json.getString("Data") : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// If decryption throws, data keeps the string exactly as it came from the
				// response.
				data = AesCipher.getInstance(key).decrypt(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("data", data);
			bundle.putString("code", code);
			bundle.putString("desc", desc);
			msg.setData(bundle);

			msg.what = HttpHandler.ON_RESPONSE;
			msg.obj = iPost;

			handler.sendMessage(msg);
		}
	}

	/**
	 * 请求回调，在创建该Handler的线程上分发包接收结果
	 */
	private static class HttpHandler extends Handler {

		/**
		 * Event codes dispatched by handleMessage; every message also carries the IPost in
		 * msg.obj.
		 */
		public static final int ON_START = 0;
		public static final int ON_RESPONSE = 1;
		public static final int ON_FAILURE = 2;

		@Override
		public void handleMessage(Message msg) {
			IPost iPost = (IPost) msg.obj;
			switch (msg.what) {
			case ON_START:
				iPost.onStart();
				break;
			case ON_RESPONSE:
				Bundle responseBundle = msg.getData();
				String data = responseBundle.getString("data");
				String code = responseBundle.getString("code");
				String desc = responseBundle.getString("desc");

				iPost.onResponse(data, code, desc);
				System.out.println(code + "+++" + desc + "+++" + data);

				break;
			case ON_FAILURE:
				Bundle err = msg.getData();
				IOException e = (IOException) err.getSerializable("err");

				iPost.onFailure(e);
				break;
			}
		}
	}
}
