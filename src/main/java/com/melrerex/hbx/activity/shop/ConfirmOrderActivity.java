/*
 * Shows an order confirmation screen for one activity item. It asks the server for the item's
 * name, price, purchase limit and coupon list, picks the coupon with the largest discount, then
 * submits the order and opens PayOrderActivity with the server's reply. onCreate runs initViews,
 * initData and initEvents in that order, so the Holder exists before requestData and the click
 * handlers use it. requestData stores activityCode, and handleData stores maxBuyCount and
 * theBestCoupon. onClick and commitOrder later read those fields and the texts left in the views.
 */
package com.melrerex.hbx.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.shop.PreferentialCoupon;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.ShUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews; it stays null until then, so nothing that touches views may run
     * earlier.
     */
    private Holder mViewHolder = null;
    /**
     * Starts empty, so getMostPreferential returns an empty map until handleData replaces the list
     * with the server's ticketList.
     */
    private List<PreferentialCoupon> preferentialCouponList = new ArrayList<PreferentialCoupon>();
    /**
     * Upper limit for the increase button; it stays 1 until handleData reads activityCount.
     */
    private int maxBuyCount = 1;
    /**
     * Read from the launch intent in requestData and sent again with the order in commitOrder.
     */
    private String activityCode;
    /**
     * Set by handleData to the winning coupon; when it is null, no couponId is sent with the
     * order.
     */
    private PreferentialCoupon theBestCoupon = null;

    /**
     * Builds the order body from the logged-in user's mobile, the quantity shown on screen, the
     * activity code and, when one was chosen, the coupon id.
     */
    private void commitOrder() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            // The count is sent as the text of the quantity view, which onClick keeps between 1
            // and maxBuyCount.
            json.put("count", mViewHolder.quantity.getText().toString().trim());
            json.put("activityCode", activityCode);
            if (theBestCoupon != null)
                json.put("couponId", theBestCoupon.getTicketId());
            json.put("shopCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener keeps the dialog from onStart and dismisses it in the other callbacks, so
        // it relies on onStart being called first.
        ApiClient.getInstance().request(ShUrls.shPayHpf10001Url, json.toString(), new ResponseListener() {
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtils.showLoadingDialog(ConfirmOrderActivity.this, false);
            }

            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                shortToast(getResources().getString(R.string.network_err));
            }

            @Override
            public void onResponse(String result, String code, String msg) {
                dialog.dismiss();
                // "00000000" is the success code
                if ("00000000".equals(code)) {
                    Intent in = new Intent(ConfirmOrderActivity.this, PayOrderActivity.class);
                    // The raw response string is passed on unchanged under "data" for the next
                    // screen to read.
                    in.putExtra("data", result);
                    startActivity(in);
                }else {
                    shortToast(msg);
                }
            }
        });
    }

    /**
     * Picks the coupon giving the largest discount for the given price.
     * Type 2 coupons carry a fixed amount, type 1 coupons a rate applied to the price.
     * The result holds the coupon under "entity" and the discount under "value", or is empty.
     */
    private Map<String, Object> getMostPreferential(double price) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Starting at 0 means only a coupon with a discount strictly above 0 can win, and on equal
        // discounts the earlier coupon in the list is kept.
        double preferential = 0.0;
        PreferentialCoupon p = null;
        if (preferentialCouponList.size() > 0) {
            for (PreferentialCoupon pc : preferentialCouponList) {
                // Coupons whose type is neither 2 nor 1 are skipped; a ticket value that is not a
                // number makes Double.valueOf throw, and that exception is not caught here.
                if (pc.getTicketType() == 2) {
                    double relPreferential = Double.valueOf(pc.getTicketVal().trim());

                    // A non-empty useFullMoney is a minimum price; for example, a value of 10 with
                    // a minimum of 50 gives 10 at price 60 but is skipped at price 40.
                    if (!TextUtils.isEmpty(pc.getUseFullMoney())) {
                        if (price >= Double.valueOf(pc.getUseFullMoney()) && relPreferential > preferential) {
                            p = pc;
                            preferential = relPreferential;
                        }
                    } else {
                        if (relPreferential > preferential) {
                            p = pc;
                            preferential = relPreferential;
                        }
                    }
                } else if (pc.getTicketType() == 1) {
                    // The ticket value is the share of the price still paid, so price 60 with rate
                    // 0.8 gives a discount of 60 × 0.2 = 12, or 5 once a maxOffsetMoney of 5 caps
                    // it below.
                    double temp = price * (1 - Double.valueOf(pc.getTicketVal().trim()));
                    // the rate takes off at most maxOffsetMoney
                    if (!TextUtils.isEmpty(pc.getMaxOffsetMoney())) {
                        temp = Math.min(temp, Double.valueOf(pc.getMaxOffsetMoney()));
                    }
                    if (!TextUtils.isEmpty(pc.getUseFullMoney())) {
                        if (price >= Double.valueOf(pc.getUseFullMoney()) && temp > preferential) {
                            p = pc;
                            preferential = temp;
                        }
                    } else {
                        if (temp > preferential) {
                            p = pc;
                            preferential = temp;
                        }
                    }
                }
            }
        }
        // The map stays empty when no coupon won, and handleData checks for the "value" key to
        // tell the two cases apart.
        if (p != null) {
            map.put("entity", p);
            map.put("value", preferential);
        }
        return map;
    }

    /**
     * Parses the prepare-order response and fills the name, price, discount and total views.
     */
    final void handleData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // A positive activityCount becomes the purchase limit; 0 or less becomes 999.
                maxBuyCount = json.getInt("activityCount") > 0 ? json.getInt("activityCount") : 999;

                mViewHolder.name.setText(json.getString("activityName"));
                mViewHolder.price.setText(json.getString("price"));

                // The coupon list is replaced before the best coupon is computed, so the choice
                // always uses this response's tickets.
                preferentialCouponList = (List<PreferentialCoupon>) GsonUtils.fromJson(json.getString("ticketList"), new TypeToken<List<PreferentialCoupon>>() {}.getType());
                Map<String, Object> map = getMostPreferential(Double.valueOf(json.getString("price")));

                // With a discount, the coupon row is shown and the total is price minus discount,
                // worked in float; for example, 60 − 10 shows 50.0.
                if (map != null && map.containsKey("value")) {
                    theBestCoupon = (PreferentialCoupon) map.get("entity");
                    mViewHolder.vPreferential.setVisibility(View.VISIBLE);
                    mViewHolder.preferentialArea.setVisibility(View.VISIBLE);
                    mViewHolder.preferential.setText(String.valueOf(map.get("value")));

                    float value = Float.valueOf(json.getString("price")) - Float.valueOf(String.valueOf(map.get("value")));
                    mViewHolder.totalPrice.setText(String.valueOf(value));
                }else {
                    // With no discount, the coupon row is hidden and the total equals the price; a
                    // missing JSON key stops filling at that point and only prints the exception.
                    mViewHolder.vPreferential.setVisibility(View.GONE);
                    mViewHolder.preferentialArea.setVisibility(View.GONE);
                    mViewHolder.totalPrice.setText(json.getString("price"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the "json" extra from the launch intent; if it is absent or does not parse, no request
     * is sent.
     */
    private void requestData() {
        JSONObject preObject = null;
        try {
            if (getIntent().getStringExtra("json") != null)
                preObject = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (preObject != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                // The extra uses the lowercase key "activitycode"; the value is kept in the field
                // for commitOrder to reuse.
                activityCode = preObject.getString("activitycode");
                json.put("activityCode", activityCode);
                json.put("shopCode", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().request(ShUrls.prepareOrderUrl, json.toString(), new ResponseListener() {
                AlertDialog dialog = null;

                @Override
                public void onStart() {
                    dialog = DialogUtils.showLoadingDialog(ConfirmOrderActivity.this, false);
                }

                @Override
                public void onFailure(IOException e) {
                    dialog.dismiss();
                    shortToast(getResources().getString(R.string.network_err));
                }

                @Override
                public void onResponse(String result, String code, String msg) {
                    dialog.dismiss();
                    if ("00000000".equals(code)) {
                        // Only a response with the success code reaches handleData; any other code
                        // shows the server's message.
                        handleData(result);
                    }else
                        shortToast(msg);
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Uses the Holder, so this must run after initViews.
        mViewHolder.reduce.setOnClickListener(this);
        mViewHolder.increase.setOnClickListener(this);
        mViewHolder.v1.setOnClickListener(this);
        mViewHolder.preferential.setOnClickListener(this);
        mViewHolder.arrow.setOnClickListener(this);
        mViewHolder.ok.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new Holder();
        mBaseViewHolder.tvCenter.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.reduce)) {
            // Lowers the count but never below 1, then recomputes the total as count × price minus
            // the discount text, with the discount taken off once; for example, price 20, count 3
            // and discount 5 give 55.0.
            int count = Integer.valueOf(mViewHolder.quantity.getText().toString().trim());
            if (count > 1)
                count--;
            mViewHolder.quantity.setText(String.valueOf(count));

            double totalPrice = 0.0;
            if (TextUtils.isEmpty(mViewHolder.preferential.getText().toString()))
                totalPrice = count * Double.valueOf(mViewHolder.price.getText().toString().trim());
            else
                totalPrice = count * Double.valueOf(mViewHolder.price.getText().toString().trim()) - Double.valueOf(mViewHolder.preferential.getText().toString().trim());
            mViewHolder.totalPrice.setText(String.valueOf(totalPrice));
        }else if (v.equals(mViewHolder.increase)) {
            int count = Integer.valueOf(mViewHolder.quantity.getText().toString().trim());
            // Raises the count only while it is below maxBuyCount, then recomputes the total the
            // same way as the reduce branch.
            if (count < maxBuyCount)
                count++;
            mViewHolder.quantity.setText(String.valueOf(count));

            double totalPrice = 0.0;
            if (TextUtils.isEmpty(mViewHolder.preferential.getText().toString()))
                totalPrice = count * Double.valueOf(mViewHolder.price.getText().toString().trim());
            else
                totalPrice = count * Double.valueOf(mViewHolder.price.getText().toString().trim()) - Double.valueOf(mViewHolder.preferential.getText().toString().trim());
            mViewHolder.totalPrice.setText(String.valueOf(totalPrice));
        }else if (v.equals(mViewHolder.v1)) {

        }else if (v.equals(mViewHolder.preferential)) {

        }else if (v.equals(mViewHolder.arrow)) {

        }else if (v.equals(mViewHolder.ok)) {
            // Submits the order with the current quantity and the chosen coupon.
            commitOrder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews, because the Holder looks up its views by id
        // in it.
        addLayout(R.layout.activity_confirm_order);
        initViews();
        initData();
        initEvents();
    }

    /**
     * Looks up every view once in its constructor, so it can only be built after addLayout.
     */
    class Holder {
        TextView name;//商品名称
        TextView price;//原价

        TextView reduce;//减少购买数量
        TextView quantity;//购买数量
        TextView increase;//增加购买数量
        View v1;

        TextView preferential;//红惠券优惠金额
        View vPreferential;
        PercentLinearLayout preferentialArea;//可使用红惠券优惠栏
        ImageView arrow;//箭头标识
        TextView noConcessional;//没有优惠

        TextView totalPrice;//实付款
        TextView ok;//确认

        Holder() {
            name = (TextView) findViewById(R.id.name);
            price = (TextView) findViewById(R.id.price);
            reduce = (TextView) findViewById(R.id.reduce);
            quantity = (TextView) findViewById(R.id.quantity);
            increase = (TextView) findViewById(R.id.increase);
            v1 = findViewById(R.id.v1);
            preferential = (TextView) findViewById(R.id.preferential);
            vPreferential = findViewById(R.id.vPreferential);
            preferentialArea = (PercentLinearLayout) findViewById(R.id.preferentialArea);
            arrow = (ImageView) findViewById(R.id.arrow);
            noConcessional = (TextView) findViewById(R.id.noConcessional);
            totalPrice = (TextView) findViewById(R.id.totalPrice);
            ok = (TextView) findViewById(R.id.ok);
        }
    }
}
