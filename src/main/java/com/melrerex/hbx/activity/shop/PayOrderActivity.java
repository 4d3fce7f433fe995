/*
 * Shows an order passed in as a JSON string in the "data" extra, lets the user pick a payment
 * channel, and posts the order number and channel to the server. onCreate runs initViews, initData
 * and initEvents in that order, because the last two use the holder that initViews builds.
 * PayOrderHolder.check writes the chosen channel into payType, and doCommit reads it. On a success
 * status the response data goes to the chosen channel. For Alipay the SDK runs on a worker thread
 * and hands its result to PayOrderHandler; for PAY_TYPE_HB a WebActivity opens on the returned
 * data.
 */
package com.melrerex.hbx.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.ShUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes are sent as "shPayType" and pick the branch in onResponse. Only HB, WX and ZFB
     * can be chosen, through PayOrderHolder.check.
     */
    public static final int PAY_TYPE_BALANCE = 4;// 余额
    public static final int PAY_TYPE_HB = 2;
    public static final int PAY_TYPE_WX = 3;// 微信
    public static final int PAY_TYPE_ZFB = 1;// 支付宝

    /**
     * This is the Message.what tag for the Alipay result. PayOrderHandler matches the literal 1,
     * so the two values must stay equal.
     */
    private static final int SDK_PAY_FLAG = 1;

    private PayOrderHolder holder = null;

    /**
     * Filled from the "orderNo" field in initData, and stays empty if the extra or the field is
     * missing. PayOrderHandler also reads it to open the result page.
     */
    String orderNo = "";

    /**
     * Holds PAY_TYPE_HB until the user taps another channel row.
     */
    int payType = PAY_TYPE_HB;// 支付类型

    PayOrderHandler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_pay_order);

        // initData and initEvents both use holder, which initViews creates, so this order is
        // required.
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();

        holder = new PayOrderHolder(this);
        // PayOrderHandler calls the no-argument Handler constructor, which binds it to this
        // thread's Looper. Because it is created here on the main thread, the pay thread's result
        // message is handled on the UI thread.
        mHandler = new PayOrderHandler(this);

        mBaseViewHolder.tvCenter.setText("支付订单");
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Each field is read in its own try block, so a missing key leaves only that view
        // unfilled. For example, if "count" is absent, the count view keeps its layout text, while
        // "payMoney" and "orderNo" still load.
        if (intent != null && intent.getStringExtra("data") != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(intent.getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                try {
                    ImageLoaderManager.getInstance(this).displayImage(json.getString("actPic"), holder.img, R.drawable.img_load_fail, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    holder.name.setText(json.getString("actName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    holder.price.setText(json.getString("actValue"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    holder.count.setText(json.getString("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    holder.balance.setText(json.getString("payMoney"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    orderNo = json.getString("orderNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        holder.balanceParent.setOnClickListener(this);
        holder.hbParent.setOnClickListener(this);
        holder.wxParent.setOnClickListener(this);
        holder.zfbParent.setOnClickListener(this);
        holder.ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The balance row toggles its checkbox on its own, outside the exclusive group that
        // holder.check manages, and payType is not changed.
        if (v.equals(holder.balanceParent)) {
            holder.cbBalance.setChecked(!holder.cbBalance.isChecked());
        } else if (v.equals(holder.hbParent)) {
            holder.check(holder.cbHb);
        } else if (v.equals(holder.wxParent)) {
            holder.check(holder.cbWx);
        } else if (v.equals(holder.zfbParent)) {
            holder.check(holder.cbZfb);
        } else if (v.equals(holder.ok)) {
            doCommit();
        }
    }

    private void doCommit() {
        // For Alipay the request body looks like {"orderNo":"A1","shPayType":1}, and the server's
        // reply is dispatched by the same payType.
        JSONObject params = new JSONObject();
        try {
            params.put("orderNo", orderNo);
            params.put("shPayType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("orderNo:" + orderNo);
        ApiClient.getInstance().request(ShUrls.shPayHpf10002Url, params.toString(), new ResponseListener() {
            // The dialog is created in onStart and dismissed in both onResponse and onFailure, so
            // this relies on onStart running first.
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtils.showLoadingDialog(PayOrderActivity.this, false);
            }

            @Override
            public void onResponse(String data, String status, String desc) {
                dialog.dismiss();

                // "00000000" marks success. Any other status shows the server's desc text as a
                // toast.
                if ("00000000".equals(status)) {
                    switch (payType) {
                        // 支付宝
                        case PAY_TYPE_ZFB:
                            payByZfb(data);
                            break;
                        case PAY_TYPE_HB:
                            payByHb(data);
                            break;
                        // 微信
                        case PAY_TYPE_WX:
                            payByWx(data);
                            break;
                        // PAY_TYPE_BALANCE, and any other value, does nothing after a successful
                        // response.
                        default:
                            break;
                    }
                } else {
                    shortToast(desc);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                dialog.dismiss();
                shortToast(getResources().getString(R.string.network_err));
            }
        });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    final void payByZfb(final String data) {

        // PayTask.pay blocks until the Alipay flow finishes, so it runs off the main thread. Its
        // String result is posted to mHandler tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);

                String result = alipay.pay(data, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Passes the server's returned data unchanged as the "url" extra of WebActivity.
     */
    final void payByHb(String data) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", data);
        startActivity(intent);
    }

    final void payByWx(String data) {

    }
}
