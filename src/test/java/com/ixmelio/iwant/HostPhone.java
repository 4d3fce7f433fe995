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
        long id = 1;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME}, null, null, Phone.CONTACT_ID + " desc")) {
            if (c.moveToFirst()) {
                id = c.getLong(0) + 1;
            }
            for (c.moveToPosition(-1); c.moveToNext(); ) {
                if (name.equals(c.getString(1))) {
                    id = c.getLong(0);
                }
            }
        }
        ContentValues v = new ContentValues();
        v.put(Phone.CONTACT_ID, id);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        v.put(Phone.SORT_KEY_PRIMARY, sortKey(name));
        v.put(Phone.PHOTO_ID, 0);
        v.put(Phone.LOOKUP_KEY, "lookup" + id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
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

    private String table(Uri uri) {
        return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls"
                : Telephony.Sms.CONTENT_URI.getAuthority().equals(uri.getAuthority()) ? "sms" : "phones";
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table phones (_id integer primary key, contact_id integer, display_name text, data1 text,"
                + " sort_key text, photo_id integer, lookup text)");
        db.execSQL("create table calls (_id integer primary key, number text, type integer, date integer, name text,"
                + " duration integer)");
        db.execSQL("create table sms (_id integer primary key, address text, body text, date integer, type integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // the sort key is already in the order of the phone's language
        return db.query(table(uri), projection, selection, args, null, null,
                sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
