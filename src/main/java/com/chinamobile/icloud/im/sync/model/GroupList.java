package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;

/** The phone's contact groups. */
public class GroupList extends ArrayList<GroupKind> {
}
