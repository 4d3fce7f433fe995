/*
 * Talks to the video platform over plain HTTP GET. login stores the platform's token in a static
 * field, and authenticate sends that token with a content id, node id and rate to get a play
 * address. Each call runs on a new thread and reports only through the Handler passed to it, so
 * login must have succeeded before authenticate is called.
 */
package com.ixmelio.iwant.stats;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频平台客户端：以登录的手机号登录视频平台，再为一个视频鉴权取得播放地址。
 * 在工作线程请求，结果以消息发给调用方的 Handler：11 登录成功，12 登录失败，
 * 22 播放地址（obj），13 鉴权失败
 */
public final class MvLogin {

	/** 视频平台的接口地址 */
	static final String SERVER = "http://mv.example/mvapi/";

	static Context context;
	static Handler handler;
	/** 登录后视频平台给的令牌 */
	static String token;

	private MvLogin() {
	}

	public static void initSdk(Context appContext, Handler resultHandler) {
		context = appContext;
		handler = resultHandler;
	}

	public static void login(Context ctx, final Handler resultHandler) {
		// The number is read on the calling thread before the worker starts.
		final String phone = CommonUtils.getPhoneNumber(ctx);
		new Thread(new Runnable() {
			public void run() {
				JSONObject reply = call("login?msisdn=" + phone);
				// A failed call or a reply without a token leaves token null, which yields message
				// 12.
				token = reply == null ? null : reply.optString("token", null);
				resultHandler.sendEmptyMessage(token == null ? 12 : 11);
			}
		}).start();
	}

	public static void authenticate(Context ctx, final String contentId, final String nodeId, final String rate,
			final Handler resultHandler) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject reply = call("auth?token=" + token + "&contentId=" + contentId + "&nodeId=" + nodeId
						+ "&rate=" + rate);
				String playUrl = reply == null ? null : reply.optString("playUrl", null);
				if (playUrl == null) {
					resultHandler.sendEmptyMessage(13);
				} else {
					// The play address travels as the message's obj, with what set to 22.
					resultHandler.obtainMessage(22, playUrl).sendToTarget();
				}
			}
		}).start();
	}

	/** 请求视频平台，返回 result 为 0 的 JSON 回答，失败时为 null */
	private static JSONObject call(String query) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(SERVER + query).openConnection();
			// Ten-second limits on connecting and reading mean a stalled server ends in
			// IOException and a null result.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			// A reply whose result is anything but "0" counts as a failure, the same as a network
			// or JSON error.
			return "0".equals(reply.optString("result")) ? reply : null;
		} catch (IOException e) {
			Logger.getInstance().error("视频平台请求失败：" + e);
		} catch (JSONException e) {
			Logger.getInstance().error("视频平台回答有误：" + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
