/*
 * Gives the app its entry to the contact cloud sync. init must run first, because registerDevice,
 * getRemoteContactCounts and startSyncTask all reach the engine through
 * ContactManager.getInstance(). startSyncTask wraps the app's listener in a Bridge, installs it as
 * the engine's syncListener and starts SyncThread. The engine reports in ints, which the Bridge
 * turns back into SyncAction and ContactAction values before forwarding. getRemoteContactCounts
 * posts a count request on the caller's thread and blocks.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 通讯录云同步: the app's side of the contact cloud. A sync task runs on ContactManager's engine
 * (SyncThread), whose listener this class turns into the app's ContactSyncListener.
 */
public class ContactSyncManager {

    /**
     * The engine passes these as ordinals and the Bridge maps them back with values()[n], so
     * reordering or inserting constants changes what each number means.
     */
    public enum SyncAction {
        CONTACT_UPLOAD_KEEP_MAPPING, CONTACT_UPLOAD_APPEND, CONTACT_DOWNLOAD_KEEP_MAPPING, CONTACT_DOWNLOAD_APPEND
    }

    /**
     * Also carried as ordinals, in onProgress, so the order must match the numbers the engine
     * reports.
     */
    public enum ContactAction {
        CONTACT_ACTION_READ, CONTACT_ACTION_ADD, CONTACT_ACTION_UPDATE, CONTACT_ACTION_DELETE
    }

    /**
     * Implemented by the app; every callback it receives is forwarded by a Bridge.
     */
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
    /**
     * Captured when a sync starts, so setting another listener afterwards does not reach a sync
     * already running.
     */
    private ContactSyncListener listener;

    public static synchronized ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    public static void init(Context ctx) {
        ContactManager.init(ctx);
    }

    /** Registers the device for syncing: the checker is told which permissions that syncing needs are not granted. */
    public static void registerDevice(Context ctx, String channelId, String apkVersion, PermissionManage.ICheckPermission check) {
        // A NoPermissionException from the checker is swallowed here, so callers learn of missing
        // permissions only through the checker itself.
        try {
            ContactManager.getInstance().register(channelId, apkVersion, check);
        } catch (NoPermissionException e) {
            // the checker refused to go on: the device is not registered
        }
    }

    public static String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The contacts on the phone, deleted ones left out. */
    public static int getLocalContactCounts(Context ctx) {
        // Counts raw contacts whose DELETED column is 0; a null cursor gives 0, and the finally
        // block closes the cursor even if counting throws.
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

    /** The user's contacts in the cloud (blocking); 0 when it can't be asked. */
    public int getRemoteContactCounts(Auth auth) {
        ContactManager manager = ContactManager.getInstance();
        try {
            // Builds a type 1 (contact/count) request with a fresh id from JSONObjectFactory and
            // posts it to the sync URL.
            String text = HttpUtils.HttpPost(manager.mContext, HttpUtils.getSyncUrl(), manager.observable,
                    new SyncContactJsonProducer(auth, -1, false, JSONObjectFactory.getInstance().create(auth, 1)), false);
            // A null reply or a null result gives 0, and a result without an int count throws
            // JSONException, which is also answered with 0.
            JSONObject result = text == null ? null : VCardParser.getJSONObject("result", new JSONObject(text));
            return result == null ? 0 : result.getInt("count");
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Starts the sync on ContactManager's engine; the listener hears onRunning when one is running already. */
    public void startSyncTask(Auth auth, SyncAction action) {
        ContactManager manager = ContactManager.getInstance();
        // The bridge is made before the running check so that a refused start can still tell the
        // app through onRunning.
        Bridge bridge = new Bridge(auth, action, listener);
        // A sync that is already running is left alone, and the new request is not queued.
        if (manager.isRunning) {
            bridge.isRuning(auth);
            return;
        }
        // Set before the thread starts, so the engine's first callback already reaches this
        // bridge; it replaces the previous sync's bridge.
        manager.syncListener = bridge;
        Thread sync = new SyncThread(manager, manager.mContext, bridge);
        sync.setName("contact sync");
        sync.start();
    }

    /** The engine's listener, which speaks in ordinals, told on to the app's. */
    private static final class Bridge implements SyncListener {
        private final Auth auth;
        private final ContactSyncListener to;
        /**
         * Not final: the engine may change it through setAction, and every later values()[action]
         * uses the new value.
         */
        private int action;

        Bridge(Auth auth, SyncAction action, ContactSyncListener to) {
            this.auth = auth;
            this.action = action.ordinal();
            this.to = to;
        }

        @Override
        public int getAction() {
            return action;
        }

        @Override
        public void setAction(int action) {
            this.action = action;
        }

        @Override
        public Auth getAuth() {
            return auth;
        }

        @Override
        public String getAuthToken() {
            return auth.getToken();
        }

        @Override
        public String getFrom() {
            return auth.getChannelId();
        }

        @Override
        public String getUser() {
            return auth.getUserId();
        }

        @Override
        public void httpResponseText(String text, String url) {
            to.onHttpResponeText(text, url);
        }

        @Override
        public boolean isContactCanReadAndWrite() {
            return to.isContactCanReadAndWrite();
        }

        @Override
        public void isRuning(Auth auth) {
            to.onRunning();
        }

        /**
         * The engine's pre-ACK, ACK and deleted-contact callbacks end here and are not passed to
         * the app.
         */
        @Override
        public void onPreAck(Auth auth) {
        }

        @Override
        public void onAck(Auth auth, String response) {
        }

        /** The engine says whether the check failed; a failure ends the sync with its error. */
        @Override
        public void onAuthSession(Auth auth, boolean failed) {
            // The engine passes failed while the app expects success, hence the negation; failed
            // true reaches the app as onAuthSession(auth, false), followed by onThrowException
            // with the auth's error message.
            to.onAuthSession(auth, !failed);
            if (failed) {
                to.onThrowException(auth, SyncAction.values()[action], new Exception(auth.getError_message()));
            }
        }

        @Override
        public void onDeleteContacts(List<RawContact> contacts) {
        }

        @Override
        public void onExecuting(Auth auth, int action) {
            to.onExecuting(auth, SyncAction.values()[action]);
        }

        @Override
        public void onPreExecuteAuthSession(Auth auth) {
            to.onPreExecuteAuthSession(auth);
        }

        @Override
        public void onProgress(Auth auth, int contactAction, int done, int total) {
            // contactAction must be an ordinal from 0 to 3; values()[n] throws for any other.
            to.onProgress(auth, ContactAction.values()[contactAction], done, total);
        }

        @Override
        public void onSync(Auth auth, int action, boolean success) {
            to.onSync(auth, SyncAction.values()[action], success);
        }

        @Override
        public void onSyncFailData(List<RawContact> contacts) {
            to.onSyncFailData(contacts);
        }

        /** The engine has put its message for the user on the auth. */
        @Override
        public void onThrowException(Auth auth, int action, Exception e) {
            // The app's exception carries the auth's message, with the engine's exception kept as
            // its cause.
            to.onThrowException(auth, SyncAction.values()[action], new Exception(auth.getError_message(), e));
        }
    }
}
