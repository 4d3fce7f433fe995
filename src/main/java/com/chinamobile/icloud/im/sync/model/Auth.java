/*
 * Holds one account's login and sync state as a mutable bean: user identifiers, session and token
 * strings, device ids, sync flags, upgrade prompt fields and the last error. Values go in through
 * setters. They are duplicated by getCopyNewAuth, which clone delegates to, and cross process
 * boundaries as a Parcelable. writeToParcel flattens 21 values in a fixed order, and both
 * CREATOR.createFromParcel and readFromParcel read them back in that same order. The copy and the
 * parcel cover different field sets. Upgrade fields, ccid, result_code and the sync result are
 * copied but not parceled. sessionkey, contactUserId and mContact_session are parceled but not
 * copied, and password is in neither.
 */
package com.chinamobile.icloud.im.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 用户信息
 */
public class Auth implements Parcelable {

    public static final String HASMCONTACT = "password";
    public static final String MCONTACT_SESSION = "mcontact_session";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    public static final String RESULT = "result";
    public static final String UPGRADE_STATUS = "upgrade_status";
    public static final String UPGRADE_TITLE = "title";
    public static final String UPGRADE_CONTENT = "content";
    public static final String UPGRADE_URL = "upgrade_url";
    public static final String SESSION_KEY = "session_key";
    public static final String CONTACTUSERID = "contact_user_id";
    public static final String CC_ID = "ccid";
    public static final String SESSION = "session";
    public static final String USER_ID = "user_id";
    public static final String USERNAME = "mobile";

    /**
     * Backing field for both getUserId and getUser_id_139; either setter pair overwrites the same
     * value.
     */
    private String userId;
    private String username;
    private String session;

    String ccid;
    boolean hasMcontactAccount;

    String password;
    int passwordState;

    private String sessionkey;
    private String token;
    private String version;
    private String contactUserId;
    private String mContact_session;
    private String aoiToken;

    /**
     * Separate from sessionkey: getSession_key and setSession_key use this field, getSessionkey
     * and setSessionkey use the other, and only sessionkey is parceled.
     */
    String session_key;
    String upgrade_title;
    String upgrade_url;
    String upgrade_content;
    int upgrade_status;

    /**
     * Starts true, so a new Auth counts as authorized until setAuth(false). The flag is copied but
     * not parceled, so an Auth rebuilt from a Parcel is true again whatever the sender held.
     */
    boolean auth = true;
    int result_code;
    private boolean enableSync;
    private boolean isAutoSync;
    private String imei;
    private String deviceId;
    private String syncSn;

    private String mSyncResult;

    private boolean isLocalIntent;

    int error_code;
    /**
     * Defaults to a network-failure prompt, so a fresh Auth already carries a user-facing message.
     * Both the copy and the parcel carry it, and a parcel that wrote null restores null rather
     * than this default.
     */
    String error_message = "网络异常，请检查网络连接后重试！";

    private String channelId;

    /**
     * 是否是第三方接入
     */
    private boolean isThirdPart = false;

    /**
     * 同步频次
     */
    private String syncFrequency;

    /**
     * Builds the result through getCopyNewAuth instead of Object.clone, so it is a new instance
     * holding only the fields that method sets.
     */
    @Override
    public Auth clone() {
        return getCopyNewAuth();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public String getAoiToken() {
        return this.aoiToken;
    }

    public String getApkVersion() {
        return this.version;
    }

    public String getCcid() {
        return this.ccid;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getContactUserId() {
        return this.contactUserId;
    }

    /**
     * Builds a new Auth field by field through the public setters. Fields with no setter call here
     * (password, passwordState, sessionkey, session_key, contactUserId, mContact_session,
     * hasMcontactAccount) keep their new-instance defaults in the copy. A field that must survive
     * copying needs its own line here.
     */
    public Auth getCopyNewAuth() {
        Auth auth = new Auth();
        auth.setSession(getSession());
        auth.setAoiToken(getAoiToken());
        auth.setApkVersion(getApkVersion());
        auth.setAutoSync(isAutoSync());
        auth.setChannelId(getChannelId());
        auth.setDeviceId(getDeviceId());
        auth.setUserId(getUserId());
        auth.setUsername(getUsername());
        auth.setResult_code(getResult_code());
        auth.setError_code(getError_code());
        auth.setError_message(getError_message());
        auth.setAuth(isAuth());
        auth.setSyncSn(getSyncSn());
        auth.setThirdPart(getThirdPart());
        auth.setSyncResult(getSyncResult());
        auth.setCcid(getCcid());
        auth.setImei(getImei());
        auth.setLocalIntent(isLocalIntent());
        auth.setMessage(getMessage());
        auth.setUpgrade_content(getUpgrade_content());
        auth.setUpgrade_status(getUpgrade_status());
        auth.setUpgrade_title(getUpgrade_title());
        auth.setUpgrade_url(getUpgrade_url());
        auth.setEnableSync(getEnableSync());
        auth.setToken(getToken());
        auth.setSyncFrequency(getSyncFrequency());
        return auth;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public boolean getEnableSync() {
        return this.enableSync;
    }

    public int getError_code() {
        return this.error_code;
    }

    public String getError_message() {
        return this.error_message;
    }

    public String getImei() {
        return this.imei;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPasswordState() {
        return this.passwordState;
    }

    public int getResult_code() {
        return this.result_code;
    }

    public String getSession() {
        return this.session;
    }

    public String getSession_key() {
        return this.session_key;
    }

    public String getSessionkey() {
        return this.sessionkey;
    }

    public String getSyncFrequency() {
        return this.syncFrequency;
    }

    public String getSyncResult() {
        return this.mSyncResult;
    }

    public String getSyncSn() {
        return this.syncSn;
    }

    public boolean getThirdPart() {
        return this.isThirdPart;
    }

    public String getToken() {
        return this.token;
    }

    public String getUpgrade_content() {
        return this.upgrade_content;
    }

    public int getUpgrade_status() {
        return this.upgrade_status;
    }

    public String getUpgrade_title() {
        return this.upgrade_title;
    }

    public String getUpgrade_url() {
        return this.upgrade_url;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Alias of getUserId: reads the same userId field.
     */
    public String getUser_id_139() {
        return this.userId;
    }

    public String getUsername() {
        return this.username;
    }

    public String getmContact_session() {
        return this.mContact_session;
    }

    public boolean isAuth() {
        return this.auth;
    }

    public boolean isAutoSync() {
        return this.isAutoSync;
    }

    public boolean isHasMcontactAccount() {
        return this.hasMcontactAccount;
    }

    public boolean isLocalIntent() {
        return this.isLocalIntent;
    }

    /**
     * Refills this instance from a parcel written by writeToParcel and mirrors CREATOR read for
     * read. The reads must match that method's order and types exactly, or every later value comes
     * from the wrong slot. Fields outside the parcel, such as ccid or upgrade_status, keep
     * whatever this instance already held.
     */
    public void readFromParcel(Parcel parcel) {
        setUsername(parcel.readString());
        setSession(parcel.readString());
        setUserId(parcel.readString());
        setSessionkey(parcel.readString());
        setMessage(parcel.readString());
        setImei(parcel.readString());
        setDeviceId(parcel.readString());
        setToken(parcel.readString());
        setApkVersion(parcel.readString());
        setmContact_session(parcel.readString());
        // Booleans travel as ints; any positive value reads as true, zero or negative as false.
        setEnableSync(parcel.readInt() > 0);
        setAutoSync(parcel.readInt() > 0);
        setSyncSn(parcel.readString());
        setAoiToken(parcel.readString());
        setContactUserId(parcel.readString());
        setLocalIntent(parcel.readInt() > 0);
        setChannelId(parcel.readString());
        setThirdPart(parcel.readInt() > 0 ? true : false);
        setError_code(parcel.readInt());
        setError_message(parcel.readString());
        setSyncFrequency(parcel.readString());
    }

    // 设置AoiToken
    public void setAoiToken(String aoiToken) {
        this.aoiToken = aoiToken;
    }

    // 设置Version
    public void setApkVersion(String version) {
        this.version = version;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    // 设置自动同步
    public void setAutoSync(boolean isAutoSync) {
        this.isAutoSync = isAutoSync;
    }

    // 设置ccid
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // 设置许可同步
    public void setEnableSync(boolean enableSync) {
        this.enableSync = enableSync;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setHasMcontactAccount(boolean hasMcontactAccount) {
        this.hasMcontactAccount = hasMcontactAccount;
    }

    // 设置imei
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocalIntent(boolean isLocalIntent) {
        this.isLocalIntent = isLocalIntent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    // 设置SessionKey
    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    // 设置同步频次
    public void setSyncFrequency(String syncFrequency) {
        this.syncFrequency = syncFrequency;
    }

    // 设置同步状态
    public void setSyncResult(String mSyncResult) {
        this.mSyncResult = mSyncResult;
    }

    public void setSyncSn(String syncSn) {
        this.syncSn = syncSn;
    }

    public void setThirdPart(boolean isThirdPart) {
        this.isThirdPart = isThirdPart;
    }

    // 设置token值
    public void setToken(String token) {
        this.token = token;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }

    public void setUpgrade_status(int upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    // 设置userID
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the same userId field as setUserId.
     */
    public void setUser_id_139(String userId) {
        this.userId = userId;
    }

    // 设置userName
    public void setUsername(String username) {
        this.username = username;
    }

    public void setmContact_session(String mContact_session) {
        this.mContact_session = mContact_session;
    }

    /**
     * Writes 21 values in a fixed sequence: ten strings, two boolean ints, three strings, a
     * boolean int, a string, a boolean int, the error code, then two strings. CREATOR and
     * readFromParcel depend on this exact sequence, so a new field must be added at the same
     * position in all three; the flags argument is not read.
     */
    public void writeToParcel(Parcel parcel, int paramInt) {
        parcel.writeString(this.username);
        parcel.writeString(this.session);
        parcel.writeString(this.userId);
        parcel.writeString(this.sessionkey);
        parcel.writeString(this.message);
        parcel.writeString(this.imei);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.token);
        parcel.writeString(this.version);
        parcel.writeString(this.mContact_session);
        // true becomes 1 and false 0, matched by the greater-than-zero test on read.
        parcel.writeInt(this.enableSync ? 1 : 0);
        parcel.writeInt(this.isAutoSync ? 1 : 0);
        parcel.writeString(this.syncSn);
        parcel.writeString(this.aoiToken);
        parcel.writeString(this.contactUserId);
        parcel.writeInt(this.isLocalIntent ? 1 : 0);
        parcel.writeString(this.channelId);
        parcel.writeInt(this.isThirdPart ? 1 : 0);
        parcel.writeInt(this.error_code);
        parcel.writeString(this.error_message);
        parcel.writeString(this.syncFrequency);
    }

    /**
     * Rebuilds an Auth on the receiving side as Parcelable requires. It starts from a new Auth, so
     * fields outside the parcel come back at their defaults: auth is true, and ccid, the upgrade
     * fields and result_code are null or 0.
     */
    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        public Auth createFromParcel(Parcel source) {
            Auth auth = new Auth();
            auth.setUsername(source.readString());
            auth.setSession(source.readString());
            auth.setUserId(source.readString());
            auth.setSessionkey(source.readString());
            auth.setMessage(source.readString());
            auth.setImei(source.readString());
            auth.setDeviceId(source.readString());
            auth.setToken(source.readString());
            auth.setApkVersion(source.readString());
            auth.setmContact_session(source.readString());
            auth.setEnableSync(source.readInt() > 0);
            auth.setAutoSync(source.readInt() > 0);
            auth.setSyncSn(source.readString());
            auth.setAoiToken(source.readString());
            auth.setContactUserId(source.readString());
            auth.setLocalIntent(source.readInt() > 0);
            auth.setChannelId(source.readString());
            auth.setThirdPart(source.readInt() > 0 ? true : false);
            auth.setError_code(source.readInt());
            auth.setError_message(source.readString());
            auth.setSyncFrequency(source.readString());
            return auth;
        }

        public Auth[] newArray(int size) {
            // Returns an array of the given size with every slot null, as Parcelable arrays need.
            return new Auth[size];
        }
    };

    /**
     * Declared last but used like any other field: copied by getCopyNewAuth and parceled as the
     * fifth string.
     */
    private String message;

}
