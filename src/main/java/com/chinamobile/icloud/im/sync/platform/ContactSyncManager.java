package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.model.Auth;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录云同步：the phone's side of the contact cloud. The cloud's side (the remote count and the
 * sync tasks) is not built yet and says so through the listener.
 */
public class ContactSyncManager {

    public enum SyncAction {
        CONTACT_UPLOAD_KEEP_MAPPING, CONTACT_UPLOAD_APPEND, CONTACT_DOWNLOAD_KEEP_MAPPING, CONTACT_DOWNLOAD_APPEND
    }

    public enum ContactAction {
        CONTACT_ACTION_READ, CONTACT_ACTION_ADD, CONTACT_ACTION_UPDATE, CONTACT_ACTION_DELETE
    }

    public interface ContactSyncListener {
        boolean isContactCanReadAndWrite();

        void onPreExecuteAuthSession(Auth auth);

        void onAuthSession(Auth auth, boolean success);

        void onExecuting(Auth auth, SyncAction action);

        void onHttpResponeText(String response, String url);

        void onProgress(Auth auth, ContactAction action, int progress, int total);

        void onSyncFailData(List list);

        void onRunning();

        void onSync(Auth auth, SyncAction action, boolean success);

        void onThrowException(Auth auth, SyncAction action, Exception exception);
    }

    private static ContactSyncManager instance;
    private static Context context;
    private ContactSyncListener listener;

    public static synchronized ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Tells the caller which of the permissions that syncing needs are not granted. */
    public static void registerDevice(Context ctx, String channelId, String apkVersion, PermissionManage.ICheckPermission check) {
        String[] needed = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE};
        List<String> denied = new ArrayList<>();
        for (String p : needed) {
            if (ctx.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        check.result(denied.toArray(new String[0]));
    }

    public static String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The contacts on the phone, deleted ones left out. */
    public static int getLocalContactCounts(Context ctx) {
        Cursor c = ctx.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.DELETED + "=?", new String[]{"0"}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    public void setContactSyncListener(ContactSyncListener listener) {
        this.listener = listener;
    }

    public int getRemoteContactCounts(Auth auth) {
        throw new UnsupportedOperationException("the contact cloud is not built yet");
    }

    public void startSyncTask(Auth auth, SyncAction action) {
        if (listener != null) {
            listener.onThrowException(auth, action, new UnsupportedOperationException("the contact cloud is not built yet"));
        }
    }
}
