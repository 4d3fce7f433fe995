/*
 * Sends gold coins from the signed-in user to a friend's phone number. The user types a number, or
 * picks one from CoinSendFriendListActivity, and enters an amount, while CoinSendWatcher enables
 * the OK button. onClick checks the amount against the cached coin total, then doSend asks for
 * confirmation and posts "giveFriendGold". On success it updates the cached total from the reply
 * and opens CoinSendResultActivity with the amount and number. Errors appear in error dialogs.
 */
package com.melrerex.hbx.activity.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class CoinSendActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    CoinSendViewHolder mViewHolder;

    private void doSend() {
        // The dialog is shown before setContentView, so the custom layout replaces the default
        // content. The transparent window background lets that layout draw its own frame.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
        View v = View.inflate(this, R.layout.dialog_send_coin, null);
        dialog.setContentView(v);

        // A tap anywhere on the dialog's root view cancels it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                    // Phone and amount are read when the user confirms. The amount is sent as the
                    // trimmed string, not the parsed int.
                    json.put("fidMobile", mViewHolder.phone.getText().toString().trim());
                    json.put("sendCount", mViewHolder.inputCoin.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().request(GameUrls.gameBaseDataUrl, json.toString(), "giveFriendGold", new ResponseListener() {
                    // This shadows the confirmation dialog. Both callbacks dismiss it, relying on
                    // onStart having run first.
                    AlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = DialogFactory.showLoadingDialogWithAnimation(CoinSendActivity.this, false);
                    }

                    @Override
                    public void onFailure(IOException arg0) {
                        dialog.dismiss();
                        DialogFactory.showErrorDialog(CoinSendActivity.this, getResources().getString(R.string.network_err), true);
                    }

                    @Override
                    public void onResponse(String result, String code, String msg) {
                        dialog.dismiss();
                        if ("00000000".equals(code)) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // When the reply has no goldCoinsCount, the cached total keeps its
                                // old value. A parse error is only logged, and the result screen
                                // still opens.
                                if (json.has("goldCoinsCount")) {
                                    AppApplication.getInstance().getGameLoginBaseData().setTotalGoldCoins(json.getInt("goldCoinsCount"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(CoinSendActivity.this, CoinSendResultActivity.class);
                            // These fields are read again at response time, so an edit made while
                            // the request runs would reach the result screen.
                            intent.putExtra("sendCount", mViewHolder.inputCoin.getText().toString().trim());
                            intent.putExtra("fidMobile", mViewHolder.phone.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            DialogFactory.showErrorDialog(CoinSendActivity.this, msg, true);
                        }
                    }

                });
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Shown once from onCreate; a successful send in this activity does not refresh this text.
        mViewHolder.totalCoin.setText(String.valueOf(AppApplication.getInstance().getGameLoginBaseData().getTotalGoldCoins()));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.contacts.setOnClickListener(this);
        mViewHolder.ok.setOnClickListener(this);
        mViewHolder.phone.addTextChangedListener(new CoinSendWatcher(this));
        mViewHolder.inputCoin.addTextChangedListener(new CoinSendWatcher(this));
        mViewHolder.phone.setOnFocusChangeListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new CoinSendViewHolder(this);
        mBaseViewHolder.tvCenter.setText("赠送好友金币");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the contacts launch in onClick. Only a result that carries
        // "etPhone" fills the phone field.
        if (requestCode == 0 && resultCode == RESULT_OK && data.hasExtra("etPhone")) {
            mViewHolder.phone.setText(data.getStringExtra("etPhone").trim());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.contacts)) {
            startActivityForResult(new Intent(this, CoinSendFriendListActivity.class), 0);
        } else if (v.equals(mViewHolder.ok)) {
            String sendCount = mViewHolder.inputCoin.getText().toString().trim();
            // An empty amount does nothing, with no message.
            if (!TextUtils.isEmpty(sendCount)) {
                try {
                    // A non-numeric or int-overflowing entry makes valueOf throw and shows the
                    // invalid-amount toast. The total is checked before the sign: with 50 coins,
                    // 60 fails the first check, while 0 or -5 fail the second.
                    int i = Integer.valueOf(mViewHolder.inputCoin.getText().toString().trim());
                    int totalCoins = AppApplication.getInstance().getGameLoginBaseData().getTotalGoldCoins();
                    if (i > totalCoins) {
                        shortToast("您没有这么多金币可以送给好友哦！");
                        return;
                    }
                    if (i <= 0) {
                        shortToast("输入金币数量应该大于0");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shortToast("输入金币数量不正确");
                    return;
                }
                doSend();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, because CoinSendViewHolder finds its views in it. Then views, data and
        // events, since initData and initEvents both use mViewHolder.
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_coin_send);
        initViews();
        initData();
        initEvents();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.equals(mViewHolder.phone)) {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard when the phone field loses focus.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
            }
        }
    }

}
