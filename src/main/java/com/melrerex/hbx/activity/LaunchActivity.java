/*
 * Runs the app's startup screen as a fixed chain of asynchronous steps. Three seconds after
 * initData it fetches a base URL and stores it in BaseUrl, then asks for the storage permission,
 * then checks the app version, and only when no update is needed calls login(). login() either
 * goes straight to LoginActivity or requests a token through AuthnHelper, whose result is handed
 * to CmccHandler to finish navigation. mIntent is shared with CmccHandler and must be set by
 * login() before the handler runs, and any failure along the chain closes all activities.
 */
package com.melrerex.hbx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.url.BaseUrl;
import com.melrerex.hbx.util.AppUpdateUtils;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.PermissionChecker;
import com.melrerex.hbx.util.UpdateCallback;
import com.ixmelio.iwant.R;

import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    CmccHandler mCmccHandler;
    /**
     * Target intent for the next screen; assigned only in login() and reused by CmccHandler.
     */
    Intent mIntent;
    AuthnHelper mAuthnHelper;

    @Override
    protected void initViews() {
        super.initViews();
        // The base activity's title bar is hidden on the startup screen.
        mBaseViewHolder.llTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both helpers are created before the delayed request below, so they exist by the time
        // login() needs them.
        mAuthnHelper = new AuthnHelper(LaunchActivity.this);
        mCmccHandler = new CmccHandler(LaunchActivity.this);
        // Bound to the main looper because initData runs from onCreate; requestDomainName runs
        // after a 3000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDomainName();
            }
        }, 3000);
    }

    final void login() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                // A plain launcher start gets a fresh intent, so the launcher action and category
                // are not forwarded; any other start reuses the incoming intent, carrying its data
                // and extras to the next activity.
                if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("android.intent.action.MAIN") && intent.getCategories() != null && intent.getCategories().contains("android.intent.category.LAUNCHER")) {
                    mIntent = new Intent();
                } else {
                    mIntent = getIntent();
                }
                final String phone = PreferenceUtil.getInstance(getApplicationContext()).readPre("phone5.3.0");
                // With no stored phone number there is nothing to request a token for, so the user
                // goes to the login screen.
                if (TextUtils.isEmpty(phone)) {
                    mIntent.setClass(LaunchActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    mAuthnHelper.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 1, phone, "", new TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject jObj) {
                            try {
                                // The phone is added so CmccHandler can pass it to doCmccLogin; if
                                // put fails the message is still sent without it.
                                jObj.put("phone", phone);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sending through the handler moves the result onto the main thread,
                            // where CmccHandler may start activities and show dialogs.
                            Message msg = new Message();
                            msg.what = CmccHandler.MSG_GET_TOKEN_CALL_BACK;
                            msg.obj = jObj;
                            mCmccHandler.sendMessage(msg);
                        }
                    });
                }
            }
        });
    }

    final void requestDomainName() {
        ApiClient.getInstance().request("http://203.0.113.11/fieldName", "", new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response, String statusMessage, String errorCode) {
                // An empty body is treated as a server error, and the app closes.
                if (TextUtils.isEmpty(response)) {
                    shortToast(getString(R.string.server_err));
                    AppApplication.getInstance().finishAllActivities();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The base URL must be set before the version check or login issue their
                        // own requests; a missing "fieldName" key lands in the catch below and
                        // closes the app.
                        BaseUrl.setBaseUrl(object.getString("fieldName"));
                        // Only a true return goes straight to checkVer; otherwise the flow resumes
                        // in onRequestPermissionsResult.
                        if (PermissionChecker.getInstance().checkAndRequestPermissions(context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new String[]{"存储"}, true)) {
                            checkVer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shortToast(getString(R.string.server_err));
                        AppApplication.getInstance().finishAllActivities();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                // On a network failure the only way forward is the dialog's yes button, which
                // closes the app.
                DialogUtils.showYesDialog(BaseActivity.context, "", getString(R.string.network_err), "", new DialogChoiceListener() {
                    @Override
                    public void onClickYes() {
                        AppApplication.getInstance().finishAllActivities();
                    }

                    @Override
                    public void onClickNo() {
                    }
                });
            }
        });
    }

    final void checkVer() {
        // Only notNeedUpdate continues to login(); updateErr closes the app, and mustUpdate takes
        // no further step here.
        AppUpdateUtils.checkVersion(this, new UpdateCallback() {
            @Override
            public void updateErr() {
                AppApplication.getInstance().finishAllActivities();
            }

            @Override
            public void notNeedUpdate() {
                login();
            }

            @Override
            public void mustUpdate() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The layout is added before initViews touches mBaseViewHolder, and initData runs last
        // because it starts the startup chain.
        addLayout(R.layout.activity_launch);
        initViews();
        initEvents();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; one denied result shows the dialog and returns, so
            // checkVer runs only when every result is granted, including when grantResults is
            // empty.
            case 1: {
                for (int res : grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.showYesDialog(context, "", "您没有授予【存储】权限，\n无法进行更新等后续操作，\n请先到设置界面授权~", "", new DialogChoiceListener() {
                            @Override
                            public void onClickYes() {
                                // 用户没有授权，去设置里面授权
                                Intent localIntent = new Intent();
                                // Opens this package's app details settings in a new task so the
                                // user can grant storage, then closes all activities.
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", "com.ixmelio.iwant", null));
                                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(localIntent);
                                AppApplication.getInstance().finishAllActivities();
                            }

                            @Override
                            public void onClickNo() {
                            }
                        });
                        return;
                    }
                }
                checkVer();
                break;
            }
            default:
                break;
        }
    }
}
