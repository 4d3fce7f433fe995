package com.chinamobile.icloud.im.sync.model;

/** A contact group of the phone and how many contacts are in it. */
public class GroupKind {

    private final long groupId;
    private final int count;

    public GroupKind(long groupId, int count) {
        this.groupId = groupId;
        this.count = count;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getCount() {
        return count;
    }
}
