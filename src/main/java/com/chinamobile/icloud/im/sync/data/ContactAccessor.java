/*
 * Reads and writes the phone's contacts and groups for the sync through a ContentResolver.
 * loadContacts picks, through loadContactIdsByState, the raw contacts not yet stamped for the user
 * and fills them in through loadInitContactsDatas. updateContacts writes the cloud's additions and
 * deletions and maps each added contact's new id to its cloud id in the VCardProperty's relation
 * map. updateStates then stamps that map onto the raw contacts, so a contact with a non-null cloud
 * id stops counting as new for that user. updateContacts reports through ContactManager's
 * instance, so its init and a running sync's listener must be in place first.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts, through ContactsContract. The relation map of a user lives on the raw
 * contacts: SOURCE_ID is the cloud's id of the contact, SYNC1 the user whose cloud that is.
 */
public class ContactAccessor {

    private static ContactAccessor instance;

    public static synchronized ContactAccessor getInstance() {
        if (instance == null) {
            instance = new ContactAccessor();
        }
        return instance;
    }

    /** The contacts that are not in this user's relation map: new since the last sync that kept it. */
    public List<Long> loadContactIdsByState(ContentResolver resolver, Auth auth) {
        List<Long> ids = new ArrayList<>();
        // Selects raw contacts that are not deleted and whose SOURCE_ID or SYNC1 is null, or whose
        // SYNC1 names another user. For example, a contact stamped with SYNC1 "u2" counts as new
        // when user "u1" syncs, while one stamped "u1" with a source id does not.
        Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                RawContacts.DELETED + "=0 and (" + RawContacts.SOURCE_ID + " is null or " + RawContacts.SYNC1 + " is null or "
                        + RawContacts.SYNC1 + "<>?)", new String[]{auth.getUserId()}, null);
        if (c != null) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
            c.close();
        }
        return ids;
    }

    /** The contacts that a sync of this user sends: those new since the last one. */
    public List<RawContact> loadContacts(ContentResolver resolver, int action, Auth auth) {
        // The ids are fetched first and then their data; an empty id list gives an empty result,
        // since only a null list means every contact.
        return loadInitContactsDatas(resolver, loadContactIdsByState(resolver, auth));
    }

    /** The phone's contacts with their numbers and addresses; only those ids, unless ids is null. */
    public List<RawContact> loadInitContactsDatas(ContentResolver resolver, List<Long> ids) {
        // Keyed by raw contact id so the data rows below can find their contact; insertion follows
        // the query's _ID sort, so the result comes out in ascending id order.
        Map<Long, RawContact> contacts = new LinkedHashMap<>();
        Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY,
                RawContacts.SOURCE_ID}, RawContacts.DELETED + "=0", null, RawContacts._ID);
        if (c != null) {
            while (c.moveToNext()) {
                // A null ids takes every non-deleted contact; otherwise a row is kept only if its
                // id is in the list.
                if (ids == null || ids.contains(c.getLong(0))) {
                    RawContact contact = new RawContact();
                    contact.setId(c.getLong(0));
                    contact.setDisplayName(c.getString(1));
                    contact.setSourceId(c.getString(2));
                    contacts.put(contact.getId(), contact);
                }
            }
            c.close();
        }
        // All phone and e-mail rows of every contact come in one query and are attached in memory,
        // instead of one query per contact.
        Cursor d = resolver.query(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1},
                Data.MIMETYPE + "=? or " + Data.MIMETYPE + "=?", new String[]{Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE}, Data._ID);
        if (d != null) {
            while (d.moveToNext()) {
                // Rows of contacts not in the map (deleted, or filtered out above) find null and
                // are skipped, as are rows with an empty value.
                RawContact contact = contacts.get(d.getLong(0));
                // The selection admits only the two MIME types, so any row that is not a phone is
                // an e-mail address.
                if (contact != null && !TextUtils.isEmpty(d.getString(2))) {
                    (Phone.CONTENT_ITEM_TYPE.equals(d.getString(1)) ? contact.getPhones() : contact.getEmails()).add(d.getString(2));
                }
            }
            d.close();
        }
        return new ArrayList<>(contacts.values());
    }

    /** The phone's groups with the number of contacts in each; deleted ones too when asked. */
    public GroupList getGroupList(ContentResolver resolver, boolean withDeleted) {
        GroupList list = new GroupList();
        Cursor c = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID}, withDeleted ? null : Groups.DELETED + "=0", null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // One membership query per group; the count is the number of GroupMembership rows
                // whose group row id is this group's id, and a null cursor counts as 0.
                Cursor members = resolver.query(Data.CONTENT_URI, new String[]{Data._ID}, Data.MIMETYPE + "=? and "
                        + GroupMembership.GROUP_ROW_ID + "=?", new String[]{GroupMembership.CONTENT_ITEM_TYPE, c.getString(0)}, null);
                list.add(new GroupKind(c.getLong(0), members == null ? 0 : members.getCount()));
                if (members != null) {
                    members.close();
                }
            }
            c.close();
        }
        return list;
    }

    public void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> ids) {
        for (Long id : ids) {
            resolver.delete(ContentUris.withAppendedId(Groups.CONTENT_URI, id), null, null);
        }
    }

    /**
     * Writes what the cloud asked: adds its contacts (their new ids join the relation map), then
     * deletes the phone's that it lacks, telling the sync's progress; contacts that can't be
     * written are handed to the sync's listener.
     */
    public void updateContacts(Context context, VCardProperty property) {
        ContentResolver resolver = context.getContentResolver();
        ContactManager manager = ContactManager.getInstance();
        List<RawContact> failed = new ArrayList<>();
        List<RawContact> add = property.getAddContacts();
        // Each contact is written in its own batch, so one failing contact does not stop the
        // others; with 3 to add, progress goes 1/3, 2/3, 3/3 whether or not each write succeeds.
        for (int i = 0; i < add.size(); i++) {
            RawContact contact = add.get(i);
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Operation 0 inserts the raw contact with a null account type and name; every later
            // operation refers back to its id through data(), so it must stay first.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build());
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, contact.getDisplayName()).build());
            for (String number : contact.getPhones()) {
                ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
            }
            for (String address : contact.getEmails()) {
                ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, address).withValue(Email.TYPE, Email.TYPE_HOME).build());
            }
            try {
                // results[0] is the raw contact's insert, whose URI ends in the new id; that id is
                // mapped to the cloud's source id, which updateStates and the ACK later read.
                ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                property.getRelationMap().put(ContentUris.parseId(results[0].uri), contact.getSourceId());
            } catch (RemoteException | OperationApplicationException | RuntimeException e) {
                failed.add(contact);
            }
            manager.onProgress(ContactAction.CONTACT_ACTION_ADD, i + 1, add.size());
        }
        List<RawContact> delete = property.getDeleteContacts();
        for (int i = 0; i < delete.size(); i++) {
            // Deletes by the phone's raw contact id; a delete that affects no row counts as a
            // failure.
            if (resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, delete.get(i).getId()), null, null) == 0) {
                failed.add(delete.get(i));
            }
            manager.onProgress(ContactAction.CONTACT_ACTION_DELETE, i + 1, delete.size());
        }
        // The listener hears of failures in one call after both loops, and only when there are
        // some.
        if (!failed.isEmpty()) {
            manager.onSyncFailData(failed);
        }
    }

    /** A data row of the raw contact that the batch's first operation inserts. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        // Back reference 0 takes RAW_CONTACT_ID from the result of the batch's first operation, so
        // each data row lands on the raw contact inserted with it.
        return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    /** Keeps the relation map on the contacts: each one's id in the user's cloud. */
    public void updateStates(ContentResolver resolver, VCardProperty property, Auth auth) throws RemoteException, OperationApplicationException {
        // Every update goes into one batch, and an empty relation map gives an empty batch; a
        // failure is thrown to the caller, not caught here.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Map.Entry<Long, String> e : property.getRelationMap().entrySet()) {
            // SYNC1 gets the current user, which is what makes loadContactIdsByState treat the
            // contact as already synced for that user.
            ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(RawContacts.CONTENT_URI, e.getKey()))
                    .withValue(RawContacts.SOURCE_ID, e.getValue()).withValue(RawContacts.SYNC1, auth.getUserId()).build());
        }
        resolver.applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
