/*
 * Sends the user's mobile, the card id from the "id" extra and the recipient number typed in to
 * the card-giving address when OK is tapped. A loading dialog covers the request. On success it
 * toasts, sets RESULT_OK and finishes; on a network failure or any other code it toasts and stays
 * open, so the user can try again.
 */
package com.melrerex.hbx.activity.my;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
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
 * 赠送卡券
 * Gives the card of the "id" extra to the mobile number typed in; a card given away returns
 * RESULT_OK, so the list of cards reloads.
 */
public class TicketGivenActivity extends BaseActivity implements View.OnClickListener {

    EditText etPhone;
    TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_ticket_given);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.tvCenter.setText("赠送卡券");
        etPhone = (EditText) findViewById(R.id.etPhone);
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
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                jObject.put("ticketId", getIntent().getStringExtra("id"));
                // Trimmed so spaces around the number are not sent; an empty field sends an empty
                // string.
                jObject.put("fidMobile", etPhone.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onStart creates the dialog that both result callbacks dismiss, so it must run before
            // either of them.
            ApiClient.getInstance().request(HbxUrls.ticketSendUrl, jObject.toString(), new ResponseListener() {
                AlertDialog dialog;

                @Override
                public void onStart() {
                    dialog = DialogUtils.showLoadingDialog(TicketGivenActivity.this, false);
                }

                @Override
                public void onFailure(IOException e) {
                    dialog.dismiss();
                    shortToast(getResources().getString(R.string.network_err));
                }

                @Override
                public void onResponse(String json, String code, String msg) {
                    dialog.dismiss();
                    // Only "00000000" counts as success; any other code shows the server's msg.
                    if ("00000000".equals(code)) {
                        shortToast("赠送成功");
                        // The result is set before finish so that the screen that opened this one
                        // receives RESULT_OK.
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
