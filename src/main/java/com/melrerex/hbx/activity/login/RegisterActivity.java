/*
 * Runs the registration screen. RegisterTextWatcher sets the isPhoneOk, isCodeOk and isPwdOk flags
 * kept here, and the submit button is enabled only while all three are true. Requesting a code
 * first sends the phone to the app server through ApiClient. Only after RegisterResponseListener
 * reports success does handleResponseData ask AuthnHelper for an SMS code. Submitting calls
 * AuthnHelper.registerUser directly. Both SDK results come back through token listeners that post
 * a Message to mCmccHandler, which updates the views and dismisses mCmccDialog, the loading dialog
 * the two SDK calls share.
 */
package com.melrerex.hbx.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.SimpleAdapter;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed along with a server request and compared again in handleResponseData to choose
     * the next step after a successful reply; a new request type needs both a tag and a branch
     * there.
     */
    private final String REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE = "checkIsScMobile";

    private AuthnHelper mAuthnHelper;

    /**
     * Written by RegisterTextWatcher on every edit and read together to enable btnOk;
     * package-private so the watcher can reach them.
     */
    boolean isPhoneOk = false, isCodeOk = false, isPwdOk = false;
    private boolean isPwdVisible = false;

    RegisterViewHolder mViewHolder;
    RegisterCmccHandler mCmccHandler;
    /**
     * Loading dialog for the AuthnHelper calls; a new one is shown only when none is showing, and
     * RegisterCmccHandler dismisses it after a parsed result.
     */
    AlertDialog mCmccDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_register);

        // initViews must run first because initData and initEvents both use mViewHolder.
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new RegisterViewHolder(this);
        mBaseViewHolder.tvCenter.setText("注册");
        // The clear icon starts hidden; RegisterTextWatcher shows it once the phone field has
        // text.
        mViewHolder.ivDeletePhone.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        addGvData();
        // The handler is created here on the UI thread, so messages posted by the token listeners
        // are handled on that thread.
        mAuthnHelper = new AuthnHelper(this);
        mCmccHandler = new RegisterCmccHandler(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.etPhone.addTextChangedListener(new RegisterTextWatcher(this, mViewHolder.etPhone));
        mViewHolder.etCode.addTextChangedListener(new RegisterTextWatcher(this, mViewHolder.etCode));
        mViewHolder.etPwd.addTextChangedListener(new RegisterTextWatcher(this, mViewHolder.etPwd));
        mViewHolder.ivDeletePhone.setOnClickListener(this);
        mViewHolder.tbGetCode.setOnClickListener(this);
        mViewHolder.ivPwdEye.setOnClickListener(this);
        mViewHolder.btnOk.setOnClickListener(this);
        mViewHolder.tvServer.setOnClickListener(this);
        mViewHolder.tvChinaMobileServer.setOnClickListener(this);
    }

    private void addGvData() {
        int[] iconArr = {android.R.color.transparent,
                R.drawable.icon_fx,
                R.drawable.icon_139mail,
                R.drawable.icon_hcy,
                R.drawable.icon_htxl,
                R.drawable.icon_ydwb,
                R.drawable.icon_hbj,
                android.R.color.transparent};
        String[] strArr = {"",
                "飞信",
                "139邮箱",
                "和彩云",
                "和通讯录",
                "移动微博",
                "和笔记",
                ""};

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        // iconArr is indexed with strArr's length, so the two arrays must keep the same length and
        // order; the first and last entries are a transparent icon with empty text.
        for (int i = 0; i < strArr.length; i++) {
            map = new HashMap<>();
            map.put("icon", iconArr[i]);
            map.put("name", strArr[i]);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list,
                R.layout.item_gv_register_activity,
                new String[]{"icon", "name"},
                new int[]{R.id.iv, R.id.tv});
        mViewHolder.gv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with each held view; any other view does
        // nothing.
        if (v.equals(mViewHolder.ivDeletePhone)) {
            mViewHolder.etPhone.setText("");
        } else if (v.equals(mViewHolder.tbGetCode)) {
            // The SDK is not called yet: the phone is checked by the server first, and
            // handleResponseData continues only on success.
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mViewHolder.etPhone.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doRequest(HbxUrls.isScChinaMobileUrl, json, REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE);
        } else if (v.equals(mViewHolder.ivPwdEye)) {
            if (!isPwdVisible) {
                mViewHolder.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mViewHolder.ivPwdEye.setImageResource(R.drawable.icon_eye_open);
            } else {
                mViewHolder.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mViewHolder.ivPwdEye.setImageResource(R.drawable.icon_eye_close);
            }
            isPwdVisible = !isPwdVisible;
            // 切换后将EditText光标置于末尾
            mViewHolder.etPwd.setSelection(mViewHolder.etPwd.getText().length());
        } else if (v.equals(mViewHolder.btnOk)) {
            if (mCmccDialog == null || !mCmccDialog.isShowing()) {
                mCmccDialog = DialogUtils.showLoadingDialog(RegisterActivity.this, false);
            }
            // Phone, password and code are trimmed; the result returns through
            // RegisterTokenListener as a MSG_REGISTER_CALL_BACK message.
            mAuthnHelper.registerUser("YOUR_APP_ID", "YOUR_APP_KEY"
                    , mViewHolder.etPhone.getText().toString().trim()
                    , mViewHolder.etPwd.getText().toString().trim()
                    , mViewHolder.etCode.getText().toString().trim()
                    , new RegisterTokenListener(this));
        } else if (v.equals(mViewHolder.tvServer)) {
            // Both agreement links open WebActivity with a page under hbxBaseUrl, passed as the
            // "url" and "title" extras.
            Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
            intent.putExtra("url", HbxUrls.hbxBaseUrl + "/page/service.html");
            intent.putExtra("title", "和生活用户服务协议");
            startActivity(intent);
        } else if (v.equals(mViewHolder.tvChinaMobileServer)) {
            Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
            intent.putExtra("url", HbxUrls.hbxBaseUrl + "/page/serviceitem.html");
            intent.putExtra("title", "和通行证服务协议");
            startActivity(intent);
        }

    }

    private void doRequest(String url, JSONObject json, String requestServerType) {
        ApiClient.getInstance().request(url, json.toString(), new RegisterResponseListener(this, requestServerType));
    }

    /**
     * Called by RegisterResponseListener only after a success code; unknown types are ignored. The
     * phone is read from the field again here, so an edit made while the check ran is what gets
     * sent to getSmsCode, whose result comes back through SmsCodeTokenListener.
     */
    final void handleResponseData(String requestServerType, final String resultJson) {
        if (requestServerType.equals(REQUEST_SERVER_TYPE_CHECK_IS_SC_MOBILE)) {
            if (mCmccDialog == null || !mCmccDialog.isShowing()) {
                mCmccDialog = DialogUtils.showLoadingDialog(RegisterActivity.this, false);
            }
            mAuthnHelper.getSmsCode("YOUR_APP_ID", "YOUR_APP_KEY"
                    , mViewHolder.etPhone.getText().toString().trim()
                    , "1", new SmsCodeTokenListener(this));
        }
    }

}
