package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.monitor.mode.MethodLogInfo;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;
import com.chinamobile.icloud.im.sync.util.ConnObservable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine of the contact sync: the state of the sync that runs (SyncThread), its
 * requests' content and its monitor log. The actions are SyncAction's ordinals: one that keeps the
 * mapping (a cover) mirrors one side on the other and keeps the relation map, the cloud's ids of
 * the phone's contacts; one that appends (a merge) only adds.
 */
public class ContactManager {

    private static final String TAG = "ContactManager";
    private static ContactManager instance;
    static boolean isThirdParty;

    Context mContext;
    TelephonyManager tm;
    volatile boolean isRunning;
    volatile boolean mCanceled;
    final ConnObservable observable = new ConnObservable();
    final Logger log = new Logger();
    final PermissionManage.ICheckPermission checkPerMissionObj = new NoPermissionChecker(this);
    final String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};
    final List<MethodLogInfo> methodInfoList = new ArrayList<>();
    long startTime;
    /** a vCard being read into the contacts (the vCard import, outside the build, sets it) */
    Thread mVCardReadThread;
    /** the listener of the sync that runs */
    SyncListener syncListener;
    private boolean retry;
    private String userBehavior;
    private String errorInfo;

    /** Writes to the log under the manager's tag. */
    final class Logger {
        void e(String message) {
            Log.e(TAG, String.valueOf(message));
        }

        void i(String message) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    /** The manager, once init has run; else null. */
    public static ContactManager getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ContactManager();
        }
        instance.mContext = context.getApplicationContext();
        instance.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** A cover (the action keeps the mapping). */
    static boolean isSyncAction(int action) {
        return action == SyncAction.CONTACT_UPLOAD_KEEP_MAPPING.ordinal() || action == SyncAction.CONTACT_DOWNLOAD_KEEP_MAPPING.ordinal();
    }

    /** A cover keeps the relation map after it: a merge has none. */
    static boolean isUpdateRelationMapAction(int action) {
        return isSyncAction(action);
    }

    /** A cover upload starts the user's cloud afresh. */
    boolean isInit(int action) {
        return action == SyncAction.CONTACT_UPLOAD_KEEP_MAPPING.ordinal();
    }

    private static boolean isUpload(int action) {
        return action == SyncAction.CONTACT_UPLOAD_KEEP_MAPPING.ordinal() || action == SyncAction.CONTACT_UPLOAD_APPEND.ordinal();
    }

    /** Forgets the relation map of this user's cloud on the phone's contacts. */
    static void clearAutoSyncRelationMap(Context context, String userId) {
        ContentValues values = new ContentValues();
        values.putNull(RawContacts.SOURCE_ID);
        values.putNull(RawContacts.SYNC1);
        context.getContentResolver().update(RawContacts.CONTENT_URI, values, RawContacts.SYNC1 + "=?", new String[]{userId});
    }

    /** The ACK tells the cloud the relation map that the phone now keeps. */
    static void createACKJson(JSONObject postJson, VCardProperty property) throws JSONException {
        JSONObject mapping = new JSONObject();
        for (Map.Entry<Long, String> e : property.getRelationMap().entrySet()) {
            mapping.put(String.valueOf(e.getKey()), e.getValue());
        }
        postJson.getJSONObject("params").put("mapping", mapping);
    }

    static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    int getLocalContactsCount(Context context) {
        return ContactSyncManager.getLocalContactCounts(context);
    }

    /** Registers the device for syncing: the checker is told the permissions that it lacks. */
    void register(String channelId, String apkVersion, PermissionManage.ICheckPermission check) throws NoPermissionException {
        log.i("register " + channelId + " " + apkVersion);
        PermissionManage.getInstance().checkSelfPermissionWithResult(mContext, check, permissions);
    }

    void createJsonContentHeader(JSONObject postJson, Auth auth) throws JSONException {
        postJson.put("jsonrpc", "2.0").put("id", startTime).put("method", "contact/sync");
    }

    /** The sync's params: the user, the action, and for an upload the contacts (read i of n). */
    void createJsonContentParam(JSONObject params, List entries, Auth auth, int action, File cacheFile) throws JSONException {
        params.put("user_id", auth.getUserId()).put("session", auth.getSession()).put("device_id", auth.getDeviceId())
                .put("token", auth.getToken()).put("upload", isUpload(action)).put("cover", isSyncAction(action));
        if (isUpload(action)) {
            JSONArray contacts = new JSONArray();
            for (int i = 0; i < entries.size(); i++) {
                contacts.put(((RawContact) entries.get(i)).toJSON());
                onProgress(ContactAction.CONTACT_ACTION_READ, i + 1, entries.size());
            }
            params.put("contacts", contacts);
        }
    }

    /** What the phone holds after the sync. */
    void setClientChangeLog(JSONObject params) throws JSONException {
        params.put("client_change_log", new JSONObject().put("local_count", getLocalContactsCount(mContext))
                .put("time", DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss")));
    }

    void setRetry(boolean retry) {
        this.retry = retry;
    }

    void initMonitorLogInfo(Context context, Auth auth) {
        methodInfoList.clear();
        errorInfo = null;
    }

    void setUserBehavior(int action, Auth auth) {
        userBehavior = SyncAction.values()[action] + " " + auth.getUserId();
    }

    MethodLogInfo createMethodStartInfo(String behavior, String name) {
        MethodLogInfo info = new MethodLogInfo();
        info.setInterfaceName(name);
        info.setInterfaceBehavior(behavior);
        info.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        methodInfoList.add(info);
        return info;
    }

    void setMethodEndInfo(MethodLogInfo info, long start) {
        info.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        info.setInterfaceCost(DateUtil.getCurrentTime() - start + "");
    }

    void writeToLogJson(Object entry, int level) {
        Log.d(TAG, String.valueOf(entry));
    }

    void setErrorInfo(String type, Exception e) {
        errorInfo = type + " " + e;
    }

    String getExceptionMsg(String message, Exception e) {
        return e.getMessage() == null ? message : message + "(" + e.getMessage() + ")";
    }

    void throwNoRWDException(SyncListener listener) throws NoRWDException {
        throw new NoRWDException();
    }

    /** The log of each sync is written when the manager's tag logs at DEBUG. */
    boolean isOpeningLogSwitch() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    void loggingAction(Auth auth) {
        Log.d(TAG, userBehavior + ": " + (DateUtil.getCurrentTime() - startTime) + " ms, retry " + retry + ", error " + errorInfo);
        for (MethodLogInfo info : methodInfoList) {
            Log.d(TAG, info.toString());
        }
    }

    /** The log is off: the sync's log is dropped. */
    void stopClockUpLoad(Context context) {
        methodInfoList.clear();
    }

    /*
     * The contact observer is the interval sync's (ContactSyncService, outside the build): the
     * sync pauses it while it writes the contacts, and nothing else watches them.
     */
    void stopContactObserver(Context context) {
    }

    void startContactObserver(Context context) {
    }

    void onThrowException(Exception e) {
        syncListener.onThrowException(syncListener.getAuth(), syncListener.getAction(), e);
    }

    /** The text of the sync's reply. */
    public void httpResponseText(String text, String url) {
        syncListener.httpResponseText(text, url);
    }

    /** The sync's progress: done of total contacts read, added, updated or deleted. */
    public void onProgress(ContactAction action, int done, int total) {
        syncListener.onProgress(syncListener.getAuth(), action.ordinal(), done, total);
    }

    /** The contacts that the sync could not write. */
    public void onSyncFailData(List<RawContact> failed) {
        syncListener.onSyncFailData(failed);
    }
}
