package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a sync's reply asks of the phone: the cloud's contacts to add, the phone's contacts to
 * delete, and the relation map (the phone's raw contact id to the cloud's id of that contact).
 */
public class VCardProperty {

    private final List<RawContact> addContacts = new ArrayList<>();
    private final List<RawContact> deleteContacts = new ArrayList<>();
    private final Map<Long, String> relationMap = new LinkedHashMap<>();

    public List<RawContact> getAddContacts() {
        return addContacts;
    }

    public List<RawContact> getDeleteContacts() {
        return deleteContacts;
    }

    public Map<Long, String> getRelationMap() {
        return relationMap;
    }

    public void clear() {
        addContacts.clear();
        deleteContacts.clear();
        relationMap.clear();
    }
}
