package com.chinamobile.icloud.im.sync.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A contact as the sync carries it: the phone's raw contact id, the cloud's id of it (source id),
 * the name, the phone numbers and the e-mail addresses.
 */
public class RawContact {

    private long id;
    private String sourceId;
    private String displayName;
    private final List<String> phones = new ArrayList<>();
    private final List<String> emails = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<String> getEmails() {
        return emails;
    }

    /** What makes two contacts the same one: the name, the numbers and the addresses, in any order. */
    public String getContentKey() {
        List<String> p = new ArrayList<>(phones);
        List<String> e = new ArrayList<>(emails);
        Collections.sort(p);
        Collections.sort(e);
        return displayName + "|" + p + "|" + e;
    }

    /** {"id", "sid", "name", "phones": [...], "emails": [...]} */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", String.valueOf(id)).put("sid", sourceId == null ? "" : sourceId)
                .put("name", displayName).put("phones", new JSONArray(phones)).put("emails", new JSONArray(emails));
    }

    /** A contact of the cloud's: its id there is "sid". */
    public static RawContact fromJSON(JSONObject json) throws JSONException {
        RawContact c = new RawContact();
        c.setSourceId(json.getString("sid"));
        c.setDisplayName(json.getString("name"));
        JSONArray p = json.optJSONArray("phones");
        JSONArray e = json.optJSONArray("emails");
        for (int i = 0; p != null && i < p.length(); i++) {
            c.phones.add(p.getString(i));
        }
        for (int i = 0; e != null && i < e.length(); i++) {
            c.emails.add(e.getString(i));
        }
        return c;
    }
}
