package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contact cloud's requests: {"jsonrpc": "2.0", "id", "method", "params": {the user and device of the auth}}.
 * Their type: 1 the count of the user's contacts in the cloud, 2 the check of the auth's session, 3 the ACK of a sync.
 */
public class JSONObjectFactory {

    private static final String[] METHODS = {null, "contact/count", "user/auth", "contact/ack"};
    private static JSONObjectFactory instance;
    private int id;

    public static synchronized JSONObjectFactory getInstance() {
        if (instance == null) {
            instance = new JSONObjectFactory();
        }
        return instance;
    }

    public synchronized JSONObject create(Auth auth, int type) throws JSONException {
        JSONObject params = new JSONObject().put("user_id", auth.getUserId()).put("session", auth.getSession())
                .put("device_id", auth.getDeviceId()).put("channel_id", auth.getChannelId())
                .put("version", auth.getApkVersion()).put("imei", auth.getImei()).put("token", auth.getToken());
        return new JSONObject().put("jsonrpc", "2.0").put("id", ++id).put("method", METHODS[type]).put("params", params);
    }
}
