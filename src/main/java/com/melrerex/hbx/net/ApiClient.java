/*
 * Sends every request as an asynchronous JSON POST whose payload is encrypted. All request and
 * post overloads end in the five-argument post, which fills a missing reqType or partnerId with an
 * empty string. That method makes a new AES key, encrypts the data with it, encrypts the key with
 * the RSA public key, wraps both in RequestParams and enqueues the call. The same key goes to
 * ResponseCallback so the reply's Data can be decrypted with it.
 */
package com.melrerex.hbx.net;

import android.util.Log;

import com.melrerex.crypto.AesCipher;
import com.melrerex.crypto.KeyUtil;
import com.melrerex.crypto.RsaCipher;
import com.melrerex.hbx.application.AppApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求
 * 
 */
public class ApiClient {

	public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
	private final String appId = "YOUR_APP_ID";
	private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCK5DTKEyr/ayYE8a1UrZV1kY6w4Rz9uFmI2MwmRE2klGNTRA0qxzQr3bn0X3IuLuJqCVhtTzY+LAHujbl1SlpE0AP8lrxPgCHFk7CiJUx2ww31fM62VEKlcK/qVDc6ZqzBEMXO3fBoOJm0pNZDtZAGH15I2Kb6ICFx2G64JNSr3wIDAQAB";
	private final String devType = "android";
	private OkHttpClient httpClient;
	/**
	 * Created lazily by getInstance, so every request shares one OkHttpClient and its timeouts.
	 */
	private static ApiClient instance;
	
	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
	
	private ApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Both connect and read time out after 30000 ms, that is 30 seconds.
		builder.connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS);
		httpClient = builder.build();
	}
	
	public void request(String url, String data, ResponseListener listener) {
		post(url, data, listener);
	}

	public void request(String url, String data, String reqType, ResponseListener listener) {
		post(url, data, reqType, listener);
	}

	public void post(String url, String data, ResponseListener listener) {
		post(url, data, "", listener);
	}
	
	public void post(String url, String data, String reqType, ResponseListener listener) {
		post(url, data, reqType, "", listener);
	}
	
	public void post(String url, String data, String reqType, String partnerId, ResponseListener listener) {
		Log.d("调试-请求地址", url);
		Log.d("调试-请求参数", data);
		RequestParams params = new RequestParams();
		String aesKey = "";
		// Any exception here is only printed: the request is still sent with the fields set so
		// far, and aesKey stays empty if key generation failed.
		try {
			aesKey = KeyUtil.generateKey(16);		//获取aes密钥
			RsaCipher rsa = new RsaCipher();		//实例化rsa加密类
			rsa.setPublicKey(publicKey);		//设置rsa公钥
			params.setAppId(appId);
			params.setData(AesCipher.getInstance(aesKey).encrypt(data));	//data数据用aes密钥加密
			params.setDevType(devType);
			params.setMsgKey(rsa.encrypt(aesKey));		//aes密钥用rsa公钥加密
			params.setPartnerId(partnerId);
			params.setReqType(reqType);
			params.setVersion("5.3.0");
			// Without login the token is left null, and RequestParams.toJson then leaves out the
			// Token key.
			if (AppApplication.getInstance().isLoggedIn()) {
				params.setToken(AppApplication.getInstance().getLoginUser().getHbx().getAppToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
    	cacheBuilder.maxAge(7, TimeUnit.DAYS);
    	CacheControl cacheControl = cacheBuilder.build();
    	
		RequestBody body = RequestBody.create(jsonMediaType, params.toJson().toString());
		Request.Builder requestBuilder = new Request.Builder();
    	requestBuilder.url(url).post(body).cacheControl(cacheControl);
    	Request request = requestBuilder.build();
    	// The call runs on OkHttp's threads; the ResponseCallback constructor has already queued
    	// onStart for the listener.
    	httpClient.newCall(request).enqueue(new ResponseCallback(this, listener, aesKey));
	}
}
