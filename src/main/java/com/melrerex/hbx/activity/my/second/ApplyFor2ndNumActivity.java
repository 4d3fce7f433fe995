/*
 * Applies for a second number when OK is tapped, posting a "subPhoneApply" request with
 * SecondNumActivity.authCode and the user's mobile to the second-number address. A loading dialog
 * covers the request. On success it toasts the number from the reply, sets RESULT_OK and finishes;
 * on a network failure or any other code it shows a toast and stays open.
 */
package com.melrerex.hbx.activity.my.second;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请副号
 * Applies for a second number with the authcode of the last "userInfo"; the number given returns
 * RESULT_OK, so the numbers are asked for again.
 */
public class ApplyFor2ndNumActivity extends BaseActivity implements View.OnClickListener {

    TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_apply_for_2nd_num);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.tvCenter.setText("申请副号");
        // A TextView that serves as the button; initEvents registers this activity as its click
        // listener.
        btnOk = (TextView) findViewById(R.id.btnOk);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnOk)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "subPhoneApply");
                // The static authCode is read at click time, so the request carries whatever
                // SecondNumActivity last stored there.
                jsonObject.put("authcode", SecondNumActivity.authCode);
                jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onStart creates the dialog that both result callbacks dismiss, so it must run before
            // either of them.
            ApiClient.getInstance().request(HbxUrls.subPhoneUrl, jsonObject.toString(), new ResponseListener() {
                AlertDialog dialog;

                @Override
                public void onStart() {
                    dialog = DialogUtils.showLoadingDialog(ApplyFor2ndNumActivity.this, false);
                }

                @Override
                public void onFailure(IOException e) {
                    dialog.dismiss();
                    shortToast(getResources().getString(R.string.network_err));
                }

                @Override
                public void onResponse(String json, String code, String msg) {
                    dialog.dismiss();
                    // Only "00000000" counts as success; any other code shows the server's msg and
                    // keeps the screen open.
                    if ("00000000".equals(code)) {
                        try {
                            // The reply is parsed again to read "subphone"; a reply that is not
                            // JSON or lacks the key throws JSONException and falls back to a plain
                            // "申请成功".
                            shortToast("申请成功，您的副号是" + new JSONObject(json).getString("subphone"));
                        } catch (JSONException e) {
                            shortToast("申请成功");
                        }
                        // RESULT_OK is set whether or not the number could be read, because the
                        // server code already reported success.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        shortToast(msg);
                    }
                }
            });
        }
    }
}
