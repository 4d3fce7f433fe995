/*
 * Holds the envelope fields of one request, which ApiClient.post fills through the setters and
 * then serializes with toJson into the posted body.
 */
package com.melrerex.hbx.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数封装
 * 
 */
public class RequestParams {
	private String appId;
	private String reqType;
	private String partnerId;
	private String msgKey;
	private String data;
	private String devType;
	private String version;
	private String token;
	
	/**
	 * Keys are the capitalized field names, for example AppId and MsgKey. A field that was never
	 * set is null, and putting a null value removes the key, so a request made without login
	 * carries no Token entry.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("AppId", appId);
			obj.put("ReqType", reqType);
			obj.put("PartnerId", partnerId);
			obj.put("MsgKey", msgKey);
			obj.put("Data", data);
			obj.put("DevType", devType);
			obj.put("Version", version);
			obj.put("Token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public void setDevType(String devType) {
		this.devType = devType;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
