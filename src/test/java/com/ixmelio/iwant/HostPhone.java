package com.ixmelio.iwant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's phone, which Robolectric doesn't play: the contacts, call-log and SMS providers (one
 * in-memory database), the dialer (a call goes into the call log) and the radio (an SMS is sent
 * and delivered). AppStart installs it on launch.
 */
public class HostPhone extends ContentProvider {

    /** The SMS sent, "<to>: <text>". */
    public static final List<String> SENT = new ArrayList<>();
    private SQLiteDatabase db;

    /** Registers the providers for contacts, the call log and the SMS, empty, once a test. */
    public static void install() {
        try (ContentProviderClient c = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(CallLog.AUTHORITY)) {
            if (c == null) {
                SENT.clear();
                Robolectric.setupContentProvider(HostPhone.class, ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY
                        + ";" + Telephony.Sms.CONTENT_URI.getAuthority());
            }
        }
    }

    /** Adds a phone number to the contact of that name, made when it is new. */
    public static void contact(String name, String number) {
        install();
        android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        long id = rawContact(name);
        if (id < 0) {
            id = Long.parseLong(r.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
            ContentValues n = new ContentValues();
            n.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            n.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            n.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
            r.insert(ContactsContract.Data.CONTENT_URI, n);
        }
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        v.put(Phone.NUMBER, number);
        r.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /** Deletes the contact of that name, as the phone's contacts app does. */
    public static void deleteContact(String name) {
        install();
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                android.content.ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContact(name)), null, null);
    }

    /** The contacts' names, sorted, with their numbers: "name number,number; ...". */
    public static String contacts() {
        install();
        StringBuilder sb = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"_id", "display_name"}, "deleted=0", null, "display_name")) {
            while (c.moveToNext()) {
                sb.append(sb.length() > 0 ? "; " : "").append(c.getString(1)).append(' ');
                try (Cursor p = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
                        new String[] {Phone.NUMBER}, "raw_contact_id=?", new String[] {c.getString(0)}, "data1")) {
                    for (int i = 0; p.moveToNext(); i++) {
                        sb.append(i > 0 ? "," : "").append(p.getString(0));
                    }
                }
            }
        }
        return sb.toString();
    }

    private static long rawContact(String name) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"_id"}, "deleted=0 and display_name=?", new String[] {name}, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Android's sort key of a name: each Chinese character after its pinyin, e.g. "ZHANG 张 SAN 三". */
    private static String sortKey(String name) {
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (pinyin != null && pinyin.length > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(pinyin[0].replaceAll("[0-9]", "").toUpperCase())
                        .append(' ').append(ch);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** Puts a call into the call log, now: type CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE. */
    public static void call(String number, int type) {
        install();
        String name = null;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.DISPLAY_NAME}, Phone.NUMBER + "=?", new String[] {number}, null)) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, System.currentTimeMillis());
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.DURATION, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** An SMS comes in from that number, now. */
    public static void message(String from, String text) {
        install();
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, from);
        v.put(Telephony.Sms.BODY, text);
        v.put(Telephony.Sms.DATE, System.currentTimeMillis());
        v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    /** The dialer: places a call that the app asked for (ACTION_CALL tel:...); false for other intents. */
    static boolean dial(Intent intent) {
        if (!Intent.ACTION_CALL.equals(intent.getAction()) || !"tel".equals(intent.getScheme())) {
            return false;
        }
        System.out.println("(calling " + intent.getData().getSchemeSpecificPart() + ")");
        call(intent.getData().getSchemeSpecificPart(), CallLog.Calls.OUTGOING_TYPE);
        return true;
    }

    /** The radio: sends the SMS that the app handed to SmsManager, then tells it sent and delivered. */
    static void host() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
        if (p == null) {
            return;
        }
        sms.clearLastSentTextMessageParams();
        System.out.println("[SMS to " + p.getDestinationAddress() + "] " + p.getText());
        SENT.add(p.getDestinationAddress() + ": " + p.getText());
        for (android.app.PendingIntent pi : new android.app.PendingIntent[] {p.getSentIntent(), p.getDeliveryIntent()}) {
            if (pi != null) {
                RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(pi).getSavedIntent(), null, null, null,
                        Activity.RESULT_OK, null, null);
            }
        }
    }

    /** The table of a uri: calls, sms, raw_contacts, data, groups, or phones (the phone numbers with their contact). */
    private String table(Uri uri) {
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            return "calls";
        }
        if (Telephony.Sms.CONTENT_URI.getAuthority().equals(uri.getAuthority())) {
            return "sms";
        }
        List<String> path = uri.getPathSegments();
        return path.size() > 1 && "phones".equals(path.get(1)) ? "phones" : path.get(0);
    }

    /** The selection, narrowed to the row that the uri names (raw_contacts/7). */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id=" + last + (selection == null ? "" : " and (" + selection + ")");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table raw_contacts (_id integer primary key, contact_id integer, deleted integer default 0,"
                + " display_name text, sort_key text, account_name text, account_type text, sourceid text, sync1 text)");
        db.execSQL("create table data (_id integer primary key, raw_contact_id integer, mimetype text, data1 text,"
                + " data2 text, data3 text)");
        db.execSQL("create table groups (_id integer primary key, title text, deleted integer default 0)");
        db.execSQL("create view phones as select data._id as _id, raw_contact_id, contact_id, display_name, data1, data2,"
                + " sort_key, 0 as photo_id, 'lookup' || contact_id as lookup from data join raw_contacts"
                + " on raw_contacts._id = raw_contact_id where deleted = 0 and mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("create table calls (_id integer primary key, number text, type integer, date integer, name text,"
                + " duration integer)");
        db.execSQL("create table sms (_id integer primary key, address text, body text, date integer, type integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // the sort key is already in the order of the phone's language
        return db.query(table(uri), projection, where(uri, selection), args, null, null,
                sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), "_id", values);
        if ("raw_contacts".equals(table(uri))) {
            // one contact per raw contact: the phone joins none
            db.execSQL("update raw_contacts set contact_id = _id where _id = ?", new Object[] {id});
        } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            String name = values.getAsString("data1");
            db.execSQL("update raw_contacts set display_name = ?, sort_key = ? where _id = ?",
                    new Object[] {name, sortKey(name), values.getAsLong("raw_contact_id")});
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if ("raw_contacts".equals(table(uri))) {
            // a contact goes with its data
            db.execSQL("delete from data where raw_contact_id in (select _id from raw_contacts where "
                    + where(uri, selection == null ? "1" : selection) + ")", args == null ? new Object[0] : args);
        }
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
