package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the contact cloud's replies.
 */
public class VCardParser {

    /** The object under that key, or null. */
    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json.optJSONObject(key);
    }

    /** The text under that key, or null. */
    public static String getJSONString(String key, JSONObject json) {
        return json.has(key) ? json.optString(key) : null;
    }

    /**
     * A sync's reply, {"result": {"token", "mapping": {phone's id: cloud's id}, "contacts": [the
     * cloud's contacts, when it sends them]}}, as what the phone must do; null when the cloud
     * refused. The cloud's contacts that the phone lacks are added; in mode 1 (a sync that keeps
     * the mapping: the cloud covers the phone) the phone's contacts that the cloud lacks go.
     */
    public static VCardProperty parse(Context context, String text, Auth auth, int mode) throws JSONException {
        JSONObject result = getJSONObject("result", new JSONObject(text));
        if (result == null) {
            return null;
        }
        auth.setToken(result.optString("token", auth.getToken()));
        VCardProperty property = new VCardProperty();
        JSONObject mapping = result.optJSONObject("mapping");
        if (mapping != null) {
            for (java.util.Iterator<String> it = mapping.keys(); it.hasNext(); ) {
                String id = it.next();
                property.getRelationMap().put(Long.valueOf(id), mapping.getString(id));
            }
        }
        JSONArray cloud = result.optJSONArray("contacts");
        if (cloud != null) {
            List<RawContact> local = ContactAccessor.getInstance().loadInitContactsDatas(context.getContentResolver(), null);
            Map<String, RawContact> byContent = new HashMap<>();
            for (RawContact c : local) {
                byContent.put(c.getContentKey(), c);
            }
            Set<String> inCloud = new HashSet<>();
            for (int i = 0; i < cloud.length(); i++) {
                RawContact c = RawContact.fromJSON(cloud.getJSONObject(i));
                RawContact same = byContent.get(c.getContentKey());
                if (same == null) {
                    property.getAddContacts().add(c);
                } else {
                    property.getRelationMap().put(same.getId(), c.getSourceId());
                }
                inCloud.add(c.getContentKey());
            }
            if (mode == 1) {
                for (RawContact c : local) {
                    if (!inCloud.contains(c.getContentKey())) {
                        property.getDeleteContacts().add(c);
                    }
                }
            }
        }
        return property;
    }
}
