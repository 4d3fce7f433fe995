/*
 * Backs up the phone's contacts to a remote address book and restores them from it through the
 * ContactSyncManager sync library. onCreate checks contact and phone permissions. Once all are
 * granted, initData registers the device and posts the user's mobile number to the init URL. The
 * reply, handled in handleResponseData, fills mEntity, builds mAuth from the session token, loads
 * the local and remote counts and shows the last sync time. The upload and download buttons choose
 * a keep-mapping or append sync from the stored status codes, or ask the user in a dialog. Each
 * sync installs a fresh SyncListener, which drives the percentage, the spinner and the completion
 * request on the UI thread.
 */
package com.melrerex.hbx.activity.my.icloud;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactSyncListener;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.PermissionChecker;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * 通讯录备份 Icloud
 *
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gson target for the init reply. session carries the token that initAuth copies into Auth,
     * and setting carries the stored upload and download choices and the last sync time. onClick
     * compares uploadStatus and downloadStatus against the three codes below: CHOOSE opens the
     * dialog, COVER runs a keep-mapping sync, and any other value, NOT_COVER or a default 0 alike,
     * runs an append sync.
     */
    class Entity extends BaseEntity {

        class Session {

            private String expireTime;

            private String token;

            /**
             * Private, yet handleResponseData can still build an empty Session through mEntity.new
             * Session(), because Java lets the enclosing class reach private members of its nested
             * classes.
             */
            private Session() {
            }

            public String getExpireTime() {
                return expireTime;
            }

            public String getToken() {
                return token;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }

        /**
         * uploadStatus and downloadStatus each hold one of Entity's COVER, NOT_COVER or CHOOSE
         * codes. recentTime is the text shown in tvTime while no sync is running.
         */
        class Setting {

            private int downloadStatus;

            private String mobile;

            private String recentTime;

            private int uploadStatus;

            private Setting() {
            }

            public int getDownloadStatus() {
                return downloadStatus;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRecentTime() {
                return recentTime;
            }

            public int getUploadStatus() {
                return uploadStatus;
            }

            public void setDownloadStatus(int downloadStatus) {
                this.downloadStatus = downloadStatus;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setRecentTime(String recentTime) {
                this.recentTime = recentTime;
            }

            public void setUploadStatus(int uploadStatus) {
                this.uploadStatus = uploadStatus;
            }
        }

        private Session session;

        private Setting setting;

        /**
         * Status codes compared with Setting.uploadStatus and Setting.downloadStatus in onClick.
         * An Entity built by the fallback in handleResponseData has both statuses at 0, which
         * matches none of them and so leads to append.
         */
        public static final int COVER = 1;
        public static final int NOT_COVER = 2;
        public static final int CHOOSE = 3;

        public Session getSession() {
            return session;
        }

        public Setting getSetting() {
            return setting;
        }

        public void setSession(Session session) {
            this.session = session;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }
    }

    /**
     * Receives the library's sync callbacks, which may arrive off the UI thread, so every view
     * change is wrapped in runOnUiThread. upload and download create a new instance for each run,
     * which starts percent at 0.
     */
    class SyncListener implements ContactSyncListener {

        /**
         * Progress on a single 0 to 100 scale, written on the callback thread. The posted Runnable
         * reads the field when it runs, not when it is posted, so a later onProgress may already
         * have replaced the value.
         */
        float percent;

        SyncListener() {

            percent = 0;
        }

        @Override
        public boolean isContactCanReadAndWrite() {
            // Always answers true. The call also serves as the start signal: it resets the display
            // to 0% and starts the spinner.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mViewHolder.tvPercent.setText("0%");
                    startRotate();
                }
            });

            return true;
        }

        @Override
        public void onAuthSession(Auth auth, boolean isSuccessGetAuthSession) {

        }

        @Override
        public void onExecuting(Auth auth, SyncAction action) {

            Log.d("调试", action.toString());
        }

        @Override
        public void onHttpResponeText(String response, String url) {

            // Any raw HTTP response text sets the display to 100%, whatever the response contains.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mViewHolder.tvPercent.setText("100%");
                }
            });
        }

        @Override
        public void onPreExecuteAuthSession(Auth auth) {

        }

        @Override
        public void onProgress(Auth auth, final ContactAction action, int progress, int totalTasks) {

            // Each contact action fills its own band: read 10 to 50, add 50 to 80, update 80 to
            // 95, delete 95 to 100. For example, ADD with progress 3 of totalTasks 6 gives 50 +
            // 0.5 × 30 = 65, shown as "65%". The float cast keeps 3 / 6 from becoming 0 through
            // integer division. Any other action leaves percent unchanged.
            if (action == ContactAction.CONTACT_ACTION_READ) {
                percent = 10 + (float) progress / totalTasks * 40;
            } else if (action == ContactAction.CONTACT_ACTION_ADD) {
                percent = 50 + (float) progress / totalTasks * 30;
            } else if (action == ContactAction.CONTACT_ACTION_UPDATE) {
                percent = 80 + (float) progress / totalTasks * 15;
            } else if (action == ContactAction.CONTACT_ACTION_DELETE) {
                percent = 95 + (float) progress / totalTasks * 5;
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The int cast truncates, so 64.9 shows as "64%".
                    mViewHolder.tvPercent.setText(String.valueOf((int) percent) + "%");
                }
            });
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void onSyncFailData(List failedData) {

        }

        @Override
        public void onRunning() {

        }

        @Override
        public void onSync(Auth auth, SyncAction action, final boolean isSuccess) {

            // View work is posted with runOnUiThread so it runs on the UI thread whichever thread
            // calls back. The spinner stops and, on success, the counts are refreshed and the server
            // is told the sync finished. Its reply goes to the complete branch of handleResponseData,
            // which updates tvTime.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    stopRotate();
                    // A failed sync returns before the completion request is sent, so tvTime keeps
                    // the previous sync time, which stopRotate has just made visible again.
                    if (!isSuccess) {
                        shortToast("同步失败");
                        return;
                    }
                    shortToast("同步完成");
                    getLocalAndRemoteCount();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    doRequest(HbxUrls.hcytxlTimeUrl, object, REQUEST_SERVER_TYPE_NOTIFY_ICLOUD_COMPLETE);
                }
            });
        }

        @Override
        public void onThrowException(Auth auth, final SyncAction action, final Exception exception) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The exception's message is shown in a one-button dialog. exception is
                    // declared final so the anonymous Runnable can capture it.
                    DialogUtils.showYesDialog(AddressBookActivity.this, "", exception.getMessage(), "", null);
                }
            });
        }
    }

    /**
     * Looks up the layout's views in its constructor, so it must be built after the layout is
     * added. onCreate calls addLayout before initViews, which creates it.
     */
    class ViewHolder {

        Button btnDownload;

        Button btnUpload;

        ImageView ivCycle;

        TextView tvLocal;

        TextView tvNote;

        TextView tvPercent;

        TextView tvRemote;

        TextView tvTime;

        ViewHolder() {

            tvLocal = (TextView) AddressBookActivity.this.findViewById(R.id.tvLocal);
            tvRemote = (TextView) AddressBookActivity.this.findViewById(R.id.tvRemote);
            tvNote = (TextView) AddressBookActivity.this.findViewById(R.id.tvNote);
            tvTime = (TextView) AddressBookActivity.this.findViewById(R.id.tvTime);
            tvPercent = (TextView) AddressBookActivity.this.findViewById(R.id.tvPercent);
            ivCycle = (ImageView) AddressBookActivity.this.findViewById(R.id.ivCycle);
            btnUpload = (Button) AddressBookActivity.this.findViewById(R.id.btnUpload);
            btnDownload = (Button) AddressBookActivity.this.findViewById(R.id.btnDownload);
        }
    }

    /**
     * The same channel id goes to registerDevice in initContactSyncManager and into every Auth
     * built by initAuth.
     */
    private final String CHANNEL_ID = "YOUR_CHANNEL_ID";

    /**
     * Request-type tags travel through doRequest to handleResponseData, which uses them to pick
     * the branch that parses the reply.
     */
    private final String REQUEST_SERVER_TYPE_GET_AUTH = "getAuth";

    private final String REQUEST_SERVER_TYPE_NOTIFY_ICLOUD_COMPLETE = "complete";

    /**
     * Request code for IcloudSetupActivity. onActivityResult matches it to reload the settings.
     */
    private final int START_ACTIVITY_FOR_RESULT_SETUP_ACTIVITY = 12;

    /**
     * The labels passed in checkPermission line up with this array by index.
     */
    private final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS};

    /**
     * Null until the first init reply is handled. onClick reads its Setting, and the complete
     * branch of handleResponseData falls back to its recentTime.
     */
    Entity mEntity;

    /**
     * Built by initAuth from the init reply. Every startSyncTask call and the remote count read
     * use it.
     */
    Auth mAuth;

    ViewHolder mViewHolder;

    /**
     * 检查权限
     * @return true代表可以继续进行初始化工作
     */
    private boolean checkPermission() {
        // The labels are given in the same order as PERMISSIONS. On false, setup waits for the
        // case 1 branch of onRequestPermissionsResult, which runs the same initData and initEvents
        // pair.
        return PermissionChecker.getInstance().checkAndRequestPermissions(
                this, PERMISSIONS, new String[]{"读取联系人", "手机", "写入联系人"}, true);
    }

    /**
     * Posts the JSON body as a string. A loading dialog is shown when the request starts and
     * dismissed on either outcome. A success code passes data on to handleResponseData with the
     * given requestType. A network failure or any other code shows a dialog whose yes button
     * finishes the activity.
     */
    final void doRequest(String url, JSONObject object, final String requestType) {

        ApiClient.getInstance().request(url, object.toString(), new ResponseListener() {

            // Each doRequest call creates its own listener, so each request owns one dialog. The
            // null check in onStart keeps a repeated onStart from stacking a second loading
            // dialog.
            AlertDialog dialog = null;

            @Override
            public void onFailure(IOException exception) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                DialogUtils.showYesDialog(context, "", getString(R.string.network_err), "", new DialogChoiceListener() {

                    @Override
                    public void onClickNo() {

                    }

                    @Override
                    public void onClickYes() {

                        finish();
                    }
                });
            }

            @Override
            public void onResponse(String data, String code, String msg) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                // The literal comes first, so a null code falls into the error branch instead of
                // throwing.
                if ("00000000".equals(code)) {
                    handleResponseData(requestType, data);
                } else {
                    // A null or empty server message is replaced with the generic server error
                    // string.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.server_err);
                    }

                    DialogUtils.showYesDialog(context, "", msg, "", new DialogChoiceListener() {

                        @Override
                        public void onClickNo() {

                        }

                        @Override
                        public void onClickYes() {

                            finish();
                        }
                    });
                }
            }

            @Override
            public void onStart() {

                if (dialog == null) {
                    dialog = DialogUtils.showLoadingDialog(context, false);
                }
            }
        });
    }

    /**
     * A new listener replaces the previous one on the shared manager before each run. true runs a
     * keep-mapping download and false runs an append download. Called from onClick and from the
     * choice dialog.
     */
    final void download(boolean coverLocalContact) {
        ContactSyncManager.getInstance().setContactSyncListener(new SyncListener());
        if (coverLocalContact) {
            ContactSyncManager.getInstance().startSyncTask(mAuth, SyncAction.CONTACT_DOWNLOAD_KEEP_MAPPING);
        } else {
            ContactSyncManager.getInstance().startSyncTask(mAuth, SyncAction.CONTACT_DOWNLOAD_APPEND);
        }
    }

    final void getLocalAndRemoteCount() {

        // Both library counts run on a new background thread, remote first and then local, and the
        // results are posted back to the UI thread. The enclosing Runnable's fields carry the
        // values into the inner Runnable. Each call starts a separate thread.
        new Thread(new Runnable() {

            @SuppressWarnings("deprecation")
            int localCount = 0;

            int remoteCount = 0;

            @Override
            public void run() {

                remoteCount = ContactSyncManager.getInstance().getRemoteContactCounts(mAuth);
                localCount = ContactSyncManager.getLocalContactCounts(AddressBookActivity.this);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mViewHolder.tvLocal.setText(String.valueOf(localCount));
                        mViewHolder.tvRemote.setText(String.valueOf(remoteCount));
                    }
                });
            }
        }).start();
    }

    /**
     * For getAuth, if Gson returns null, an Entity with an empty Session and Setting is built so
     * the getters below still return objects. The token is then null and both statuses are 0. For
     * complete, the reply's recentTime is shown. A missing key or malformed JSON throws
     * JSONException, and the time stored from the last init reply is shown instead.
     */
    final void handleResponseData(String requestType, String responseData) {
        if (requestType.equals(REQUEST_SERVER_TYPE_GET_AUTH)) {
            mEntity = (Entity) GsonUtils.fromJson(responseData, Entity.class);
            if (mEntity == null) {
                mEntity = new Entity();
                mEntity.setSession(mEntity.new Session());
                mEntity.setSetting(mEntity.new Setting());
            }

            initAuth(mEntity.getSession().getToken());
            getLocalAndRemoteCount();
            mViewHolder.tvTime.setText(mEntity.getSetting().getRecentTime());
        } else if (requestType.equals(REQUEST_SERVER_TYPE_NOTIFY_ICLOUD_COMPLETE)) {
            try {
                JSONObject object = new JSONObject(responseData);
                String time = object.getString("recentTime");
                mViewHolder.tvTime.setText(time);
            } catch (JSONException e) {
                mViewHolder.tvTime.setText(mEntity.getSetting().getRecentTime());
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces mAuth with a new Auth. The user id is the logged-in mobile number, the
     * same value sent in every request body, and the channel id and version string match those
     * passed to registerDevice.
     */
    private void initAuth(String token) {
        mAuth = new Auth();
        mAuth.setDeviceId(ContactSyncManager.getDeviceId(this));
        mAuth.setChannelId(CHANNEL_ID);
        mAuth.setSession(token);
        mAuth.setApkVersion("5.3.0");
        mAuth.setUserId(AppApplication.getInstance().getLoginUser().getHbx().getMobile());
    }

    /**
     * The manager is initialised with the application context and the device is registered.
     * Because initData calls this first, it runs before the first getAuth request goes out. The
     * permission callback does nothing.
     */
    private void initContactSyncManager() {
        ContactSyncManager.init(getApplicationContext());
        ContactSyncManager.registerDevice(this, CHANNEL_ID, "5.3.0", new PermissionManage.ICheckPermission() {

            @Override
            public void result(String[] permissions) {

            }
        });
    }

    /**
     * The dialog is not cancelable, so only tvNo or tvYes can close it. The content view is set
     * after show(), because an AlertDialog installs its own default content when it is first shown
     * and would replace a view set earlier. The transparent window background leaves only the
     * inflated layout visible.
     */
    private void showChooseDialog(final boolean isUpload) {
        View contentView = View.inflate(context, R.layout.dialog_address_book_activity_icloud, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.setContentView(contentView);

        final LinearLayout llCover = (LinearLayout) contentView.findViewById(R.id.llCover);
        final LinearLayout llNotCover = (LinearLayout) contentView.findViewById(R.id.llNotCover);
        final CheckBox cbCover = (CheckBox) contentView.findViewById(R.id.cbCover);
        final CheckBox cbNotCover = (CheckBox) contentView.findViewById(R.id.cbNotCover);
        // Tapping either row checks its own box and clears the other, so the two checkboxes behave
        // as a single choice.
        llCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbCover.isChecked()) {
                    cbCover.setChecked(true);
                    cbNotCover.setChecked(false);
                } else {
                    cbCover.setChecked(true);
                    cbNotCover.setChecked(false);
                }
            }
        });
        llNotCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbNotCover.isChecked()) {
                    cbNotCover.setChecked(true);
                    cbCover.setChecked(false);
                } else {
                    cbNotCover.setChecked(true);
                    cbCover.setChecked(false);
                }
            }
        });
        contentView.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isUpload picks the direction. A checked cbCover means cover; any other state,
                // including neither box checked, means append.
                if (isUpload) {
                    if (cbCover.isChecked()) {
                        upload(true);
                    } else {
                        upload(false);
                    }
                } else {
                    if (cbCover.isChecked()) {
                        download(true);
                    } else {
                        download(false);
                    }
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Hides tvTime, shows tvPercent and sets the note to "同步中", then spins ivCycle with the
     * running image. Called from the Runnable that SyncListener.isContactCanReadAndWrite posts.
     */
    final void startRotate() {

        mViewHolder.tvTime.setVisibility(View.GONE);
        mViewHolder.tvPercent.setVisibility(View.VISIBLE);
        mViewHolder.tvNote.setText("同步中");

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_upload_contact_book_rotate);
        mViewHolder.ivCycle.setImageResource(R.drawable.img_address_book_run);
        mViewHolder.ivCycle.startAnimation(animation);
    }

    /**
     * Reverses startRotate: the animation is cleared before the stopped image is set, and tvTime
     * comes back with the last sync time.
     */
    final void stopRotate() {

        mViewHolder.tvTime.setVisibility(View.VISIBLE);
        mViewHolder.tvPercent.setVisibility(View.GONE);
        mViewHolder.tvNote.setText("最近同步");
        mViewHolder.ivCycle.clearAnimation();
        mViewHolder.ivCycle.setImageResource(R.drawable.img_address_book_stop);
    }

    /**
     * Works like download: a fresh listener, then a keep-mapping upload for true or an append
     * upload for false.
     */
    final void upload(boolean coverRemoteContact) {
        ContactSyncManager.getInstance().setContactSyncListener(new SyncListener());
        if (coverRemoteContact) {
            ContactSyncManager.getInstance().startSyncTask(mAuth, SyncAction.CONTACT_UPLOAD_KEEP_MAPPING);
        } else {
            ContactSyncManager.getInstance().startSyncTask(mAuth, SyncAction.CONTACT_UPLOAD_APPEND);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initContactSyncManager();

        // If put throws, the stack trace is printed and the request still goes out without the
        // mobile field.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doRequest(HbxUrls.hcytxlInitUrl, object, REQUEST_SERVER_TYPE_GET_AUTH);
    }

    /**
     * Runs only after permissions are granted, so the upload, download and settings buttons do
     * nothing until then. The back button is bound in onCreate, so it works either way.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.btnUpload.setOnClickListener(this);
        mViewHolder.btnDownload.setOnClickListener(this);
        mBaseViewHolder.ibRight.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

        super.initViews();
        mViewHolder = new ViewHolder();
        mBaseViewHolder.tvCenter.setText("通讯录备份");
        mBaseViewHolder.ibRight.setVisibility(View.VISIBLE);
        mBaseViewHolder.ibRight.setImageResource(R.drawable.icon_address_book_setup);

        // Starts in the same idle display that stopRotate leaves: time visible, percentage hidden.
        mViewHolder.tvTime.setVisibility(View.VISIBLE);
        mViewHolder.tvPercent.setVisibility(View.GONE);
        mViewHolder.tvNote.setText("最近同步");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case START_ACTIVITY_FOR_RESULT_SETUP_ACTIVITY:
                // RESULT_OK from the settings screen re-sends the init request, so mEntity's
                // statuses and mAuth are rebuilt from the new reply.
                if (resultCode == RESULT_OK) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    doRequest(HbxUrls.hcytxlInitUrl, object, REQUEST_SERVER_TYPE_GET_AUTH);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view identity. A status of CHOOSE opens the dialog, COVER runs a cover
        // sync, and anything else runs an append sync.
        if (view.equals(mViewHolder.btnUpload)) {
            if (Entity.CHOOSE == mEntity.getSetting().getUploadStatus()) {
                showChooseDialog(true);
            } else {
                if (mEntity.getSetting().getUploadStatus() == Entity.COVER) {
                    upload(true);
                } else {
                    upload(false);
                }
            }
        } else if (view.equals(mViewHolder.btnDownload)) {
            if (Entity.CHOOSE == mEntity.getSetting().getDownloadStatus()) {
                showChooseDialog(false);
            } else {
                if (mEntity.getSetting().getDownloadStatus() == Entity.COVER) {
                    download(true);
                } else {
                    download(false);
                }
            }
        } else if (view.equals(mBaseViewHolder.ibRight)) {
            startActivityForResult(new Intent(this, IcloudSetupActivity.class), START_ACTIVITY_FOR_RESULT_SETUP_ACTIVITY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be added before initViews, because ViewHolder looks up its views as soon
        // as it is created.
        addLayout(R.layout.activity_address_book);
        initViews();

        mBaseViewHolder.ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        //先检查权限
        if (checkPermission()) {
            initData();
            initEvents();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Every result must be granted, and an empty grantResults array (a cancelled
                // request) counts as denied. A denial shows a dialog whose yes button closes the activity.
                boolean allTrue = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allTrue = false;
                    }
                }
                // Runs the same setup pair that onCreate runs when the permission check passes at
                // once.
                if (allTrue) {
                    initData();
                    initEvents();
                } else {
                    DialogUtils.showYesDialog(context, "", "您有权限未授予，无法使用该功能！", "", new DialogChoiceListener() {

                        @Override
                        public void onClickNo() {
                        }

                        @Override
                        public void onClickYes() {
                            finish();
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }
}
