/*
 * Shows the user's gold coin balance and a grid of exchange offers, and sends an exchange when the
 * user confirms an enabled offer. The balance load and the exchange both go through doRequest to
 * the same URL, told apart by a request type string ("prizeListV2" or "goldExchangeFlow510").
 * handleResponseData then routes each result by that type. A successful load stores the balance in
 * the shared application data, parses the body into Entity and rebuilds the grid Adapter. A
 * successful exchange updates the stored balance, opens CoinExchangeResultActivity and reloads the
 * list.
 */
package com.melrerex.hbx.activity.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.entity.game.GameLoginBaseData;
import com.melrerex.hbx.fragment.MyFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class CoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rebuilt on every successful list load; onItemClick reads the tapped offer from it.
     */
    private Adapter mAdapter;
    /**
     * Holds this activity's own views; it is created in initViews, which onCreate calls after
     * addLayout.
     */
    private ViewHolder mViewHolder;
    /**
     * Last parsed list response; it stays null until a load succeeds, and while it is null a tap
     * on the how-to-get-more view is ignored.
     */
    private Entity entity;

    /**
     * Sends requestData as a JSON string with requestType through ApiClient. A null refreshView
     * means no pull-to-refresh started the call, so onStart shows a loading dialog. Both result
     * callbacks dismiss that dialog and end any refresh before they handle the outcome.
     */
    final void doRequest(String url, JSONObject requestData, final PullToRefreshBase<?> refreshView, final String requestType) {
        ApiClient.getInstance().request(url, requestData.toString(), requestType, new ResponseListener() {
            // Per-request loading dialog shared by onStart and the two result callbacks; it stays
            // null when a refreshView is given.
            AlertDialog dialog = null;

            @Override
            public void onFailure(IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }

                // 显示网络错误
                if (requestType.equals("prizeListV2")) {
                    // For the list load, a network failure swaps the data area for the no-data
                    // view with the network error text. That view can be tapped to retry (see
                    // onClick). Other request types only get a toast.
                    mBaseViewHolder.flData.setVisibility(View.GONE);
                    mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.tvNoData.setText(getString(R.string.network_err));
                } else {
                    shortToast(getString(R.string.network_err));
                }
            }

            @Override
            public void onResponse(String result, String code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // 下拉刷新
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }

                // Only this exact code hands the body to handleResponseData. Any other code keeps
                // the data already shown and toasts the server's msg, or a generic server error
                // when msg is empty.
                if ("00000000".equals(code)) {
                    handleResponseData(requestType, result);
                } else {
                    if (requestType.equals("prizeListV2")) {
                        // A failed list load shows the no-data view, which the user can tap to
                        // retry.
                        mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                        mBaseViewHolder.flData.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(msg)) {
                        shortToast(getString(R.string.server_err));
                    } else {
                        shortToast(msg);
                    }
                }
            }

            @Override
            public void onStart() {
                // Only requests without a refreshView get the dialog, which the result callbacks
                // later dismiss.
                if (null == refreshView) {
                    dialog = DialogUtils.showLoadingDialog(CoinActivity.this, false);
                }
            }
        });
    }

    /**
     * Routes a success body by request type, and ignores any other type. A malformed body is only
     * logged through printStackTrace, so the steps after the failing read do not run.
     */
    final void handleResponseData(String requestType, String result) {
        if (requestType.equals("prizeListV2")) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // The shared login data may not exist yet, so an empty one is created before the
                // balance is written into it.
                if (AppApplication.getInstance().getGameLoginBaseData() == null) {
                    AppApplication.getInstance().setGameLoginBaseData(new GameLoginBaseData());
                }
                // The balance is read with a cast to Integer, so it must be a JSON integer; for
                // example, "totalGoldCoins":120 stores and shows 120.
                AppApplication.getInstance().getGameLoginBaseData().setTotalGoldCoins((Integer) jsonObject.get("totalGoldCoins"));

                mViewHolder.coin.setText(String.valueOf(AppApplication.getInstance().getGameLoginBaseData().getTotalGoldCoins()));

                // The same body is parsed again by Gson into Entity, and its cashList feeds a new
                // Adapter. Entity's own totalGoldCoins is not used here.
                entity = (Entity) GsonUtils.fromJson(result, Entity.class);

                mAdapter = new Adapter(CoinActivity.this, entity.getCashList());

                mViewHolder.coinExchange.setAdapter(mAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestType.equals("goldExchangeFlow510")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The exchange reply must carry all three keys, or getString/getInt throws
                // JSONException and nothing else happens.
                String cashDes = jsonObject.getString("cashDes");
                int totalCoin = jsonObject.getInt("goldCoinsCount");
                int cashResult = jsonObject.getInt("cashResult");

                // Only a flag of 1 counts as success. The shared data exists at this point because
                // offers only appear in the grid after a list load has created it. On success the
                // stored total is replaced, the result screen gets cashDes, and the list is
                // reloaded with a loading dialog. Any other flag shows a failure dialog.
                if (cashResult == 1) {
                    AppApplication.getInstance().getGameLoginBaseData().setTotalGoldCoins(totalCoin);

                    Intent intent = new Intent(this, CoinExchangeResultActivity.class);
                    intent.putExtra("cashDes", cashDes);
                    startActivity(intent);

                    // 兑换成功之后从服务器获取兑换列表
                    getDataFromServer(null);
                } else {
                    DialogUtils.showYesDialog(this, "提示", "兑换失败", "", null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayout(R.layout.activity_coin);

        // The order matters: views are looked up only after addLayout, and initViews creates
        // mViewHolder, which initData and initEvents both use.
        initViews();

        initData();

        initEvents();
    }

    /**
     * 构造请求参数json
     *
     * @return JSONObject
     */
    private JSONObject packRequestJson() {
        JSONObject requestJson = new JSONObject();

        try {
            // Only the mobile number is sent. It needs a logged-in user, because the getter chain
            // is used without null checks.
            requestJson.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestJson;
    }

    @Override
    public void finish() {
        // After each finish, MyFragment's static handler, when one is set, gets a message with
        // what 2 and obj "goldCoins".
        super.finish();
        if (MyFragment.myFragmentHandler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = "goldCoins";
            MyFragment.myFragmentHandler.sendMessage(message);
        }
    }

    /**
     * Loads the balance and the offer list. Pass the pull-to-refresh view when one started the
     * load, or null to show the loading dialog.
     */
    public void getDataFromServer(PullToRefreshBase<?> refreshView) {
        doRequest(GameUrls.gameBaseDataUrl, packRequestJson(), refreshView, "prizeListV2");
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load starts as soon as the screen is created.
        getDataFromServer(null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The no-data view also works as a retry button, and taps on grid cells go to onItemClick.
        mBaseViewHolder.llNoData.setOnClickListener(this);
        mViewHolder.sendCoin.setOnClickListener(this);
        mViewHolder.tvCoinGetRecord.setOnClickListener(this);
        mViewHolder.tvCoinUseRecord.setOnClickListener(this);
        mViewHolder.howToGetMore.setOnClickListener(this);
        mViewHolder.coinExchange.setOnItemClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder();
        mBaseViewHolder.tvCenter.setText("金币");
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the held references. The how-to-get-more branch also needs
        // entity, so before the first successful load that tap falls through and does nothing.
        if (v.equals(mViewHolder.sendCoin)) {
            startActivity(new Intent(this, CoinSendActivity.class));
        } else if (v.equals(mViewHolder.tvCoinGetRecord)) {
            startActivity(new Intent(this, CoinGotRecordActivity.class));
        } else if (v.equals(mViewHolder.tvCoinUseRecord)) {
            startActivity(new Intent(this, CoinUseRecordActivity.class));
        } else if (v.equals(mViewHolder.howToGetMore) && entity != null) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", entity.getUrl());
            intent.putExtra("title", "如何获得金币");

            startActivity(intent);
        } else if (v.equals(mBaseViewHolder.llNoData)) {
            // Tapping the no-data view retries the list load.
            getDataFromServer(null);
        }
    }

    /**
     * An enabled offer asks for confirmation before the exchange is sent; any other status shows a
     * no-coin dialog that closes on tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 查询兑换按钮信息
        final Entity.Inner item = (Entity.Inner) mAdapter.getItem(position);

        // 判断兑换按钮的状态
        if (Entity.STATUS_ENABLE == item.getStatus()) {
            // The confirmation text depends on prizeStatus: "2" and "3" each get their own note,
            // and other values leave the message empty. The offer's fields are joined directly, so
            // number 5, unit "A" and type "B" appear as 5AB.
            String message = "";
            if (item.getPrizeStatus().equals(Entity.PRIZE_STATUS_M)) {
                message = "确定使用" + item.getCashGold() + "金币兑换" + item.getNumber() + item.getUnit() + item.getType() + "吗？\n(兑换流量为省内流量，即时到账，仅限兑换当月使用。)";
            } else if (item.getPrizeStatus().equals(Entity.PRIZE_STATUS_CHARGE)) {
                message = "确定使用" + item.getCashGold() + "金币兑换" + item.getNumber() + item.getUnit() + item.getType() + "吗？\n(兑换话费次月中下旬到账，用于抵扣到账当月话费。)";
            }

            // The exchange is only sent on Yes; No does nothing.
            DialogUtils.showYesNoDialog(context, "", message, "", "", new DialogChoiceListener() {
                @Override
                public void onClickNo() {
                }

                @Override
                public void onClickYes() {
                    // The body carries the offer id and the user's mobile. It goes to the same URL
                    // as the list load, told apart only by the request type. A null refreshView
                    // makes it show the loading dialog.
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("cashId", item.getId());
                        requestJson.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    doRequest(GameUrls.gameBaseDataUrl, requestJson, null, "goldExchangeFlow510");
                }
            });
        } else {
            // show() comes before setContentView, so the dialog's own content is created first and
            // then replaced by the custom layout. The transparent window background leaves only
            // that layout visible.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.show();
            // A tap anywhere on the inflated layout closes the dialog, and setCancelable(true)
            // also lets back close it.
            View noCoinView = View.inflate(this, R.layout.dialog_coin_exchange_no_coin, null);
            dialog.setContentView(noCoinView);

            // 点击对话框是关闭对话框
            noCoinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Grid adapter over the offer list. Cells are recycled, and each new holder is built from the
     * just-inflated cell through the inherited view field.
     */
    class Adapter extends BaseListAdapter {

        /**
         * 构造函数
         *
         * @param context    上下文
         * @param entityList 实体列表
         */
        public Adapter(Context context, List entityList) {
            super(context, entityList);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AdapterViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_coin_exchange, null);
                // The holder constructor finds its views through this.view, so this field must
                // point at the new cell before the holder is created.
                this.view = view;
                holder = new AdapterViewHolder();

                view.setTag(holder);
            } else {
                holder = (AdapterViewHolder) view.getTag();
            }

            Entity.Inner item = (Entity.Inner) entityList.get(position);
            // An empty or null discount hides its label with GONE. A missing old price uses
            // INVISIBLE instead, so it keeps its space in the cell.
            if (TextUtils.isEmpty(item.getDiscount())) {
                holder.tvDiscount.setVisibility(View.GONE);
            } else {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText(item.getDiscount());
            }
            holder.value.setText(String.valueOf(item.getNumber()));
            holder.unit.setText(item.getUnit() + item.getType());
            holder.coinNeed.setText(item.getCashGold() + "金币");

            if (TextUtils.isEmpty(item.getOldPrice())) {
                holder.tvOldPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                holder.tvOldPrice.setText(item.getOldPrice());
            }

            // A positive cashRull shows the limit label, so 3 gives 限兑3次; zero or less hides it.
            if (item.getCashRull() > 0) {
                holder.limit.setVisibility(View.VISIBLE);
                String textLimit = "限兑" + item.getCashRull() + "次";
                holder.limit.setText(textLimit);
            } else {
                holder.limit.setVisibility(View.GONE);
            }

            // Every cell resets its background and all text colours here. This stops a recycled
            // cell from keeping blue text when it shows a disabled offer.
            if (Entity.STATUS_ENABLE == item.getStatus()) {
                view.setBackgroundResource(R.drawable.shape_coin_exchange_enable_bg);
                holder.unit.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), R.color.blue_text_color, null));
                holder.value.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), R.color.blue_text_color, null));
                holder.coinNeed.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), R.color.blue_text_color, null));
                holder.limit.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), R.color.highlight_text_color, null));
                holder.tvOldPrice.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), R.color.minor_text_color, null));
            } else {
                view.setBackgroundResource(R.drawable.shape_coin_exchange_disable_bg);
                holder.unit.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), android.R.color.white, null));
                holder.value.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), android.R.color.white, null));
                holder.coinNeed.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), android.R.color.white, null));
                holder.limit.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), android.R.color.white, null));
                holder.tvOldPrice.setTextColor(ResourcesCompat.getColor(CoinActivity.this.getResources(), android.R.color.white, null));
            }

            return view;
        }

        class AdapterViewHolder {
            TextView tvDiscount;
            TextView value;
            TextView unit;
            TextView coinNeed;
            TextView limit;
            TextView tvOldPrice;

            public AdapterViewHolder() {
                tvDiscount = (TextView) Adapter.this.view.findViewById(R.id.tvDiscount);
                value = (TextView) Adapter.this.view.findViewById(R.id.value);
                unit = (TextView) Adapter.this.view.findViewById(R.id.unit);
                coinNeed = (TextView) Adapter.this.view.findViewById(R.id.coinNeed);
                limit = (TextView) Adapter.this.view.findViewById(R.id.limit);
                tvOldPrice = (TextView) Adapter.this.view.findViewById(R.id.tvOldPrice);
                // The old price is always drawn struck through; the flag is OR-ed in so the
                // existing paint flags are kept.
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Gson target for the list response: the offer list, a total and the how-to-get-more url.
     * STATUS_ENABLE decides both the cell colours and whether a tap offers an exchange. Only
     * PRIZE_STATUS_M and PRIZE_STATUS_CHARGE choose a confirmation text in this activity.
     */
    public class Entity extends BaseEntity {

        // 兑换按钮状态
        public static final int STATUS_ENABLE = 1;
        public static final int STATUS_DISABLE = 0;

        // 兑换类型
        public static final String PRIZE_STATUS_COIN = "1";
        public static final String PRIZE_STATUS_M = "2";  // 兑换M点自然月内有
        public static final String PRIZE_STATUS_CHARGE = "3";  // 扣减当月话费
        public static final String PRIZE_STATUS_TICKET = "4";

        /**
         * Filled by Gson and handed to the Adapter as it is.
         */
        private List<Inner> cashList;
        private int totalGoldCoins;
        private String url;  // 如何获得更多金币URL

        public List<Inner> getCashList() {
            return cashList;
        }

        public int getTotalGoldCoins() {
            return totalGoldCoins;
        }

        public String getUrl() {
            return url;
        }

        public void setCashList(List<Inner> cashList) {
            this.cashList = cashList;
        }

        public void setTotalGoldCoins(int totalGoldCoins) {
            this.totalGoldCoins = totalGoldCoins;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * One exchange offer. cashGold is kept as text and only joined into labels. status is
         * compared with STATUS_ENABLE, and prizeStatus with the PRIZE_STATUS_* strings.
         */
        public class Inner {
            private String cash;
            private String cashGold;
            private int cashRull;
            private String discount;
            private int id;
            private int number;
            private String oldPrice;
            private String prizeStatus;
            private int status;
            private String type;
            private String unit;

            public String getCash() {
                return cash;
            }

            public String getCashGold() {
                return cashGold;
            }

            public int getCashRull() {
                return cashRull;
            }

            public String getDiscount() {
                return discount;
            }

            public int getId() {
                return id;
            }

            public int getNumber() {
                return number;
            }

            public String getOldPrice() {
                return oldPrice;
            }

            public String getPrizeStatus() {
                return prizeStatus;
            }

            public int getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getUnit() {
                return unit;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public void setCashGold(String cashGold) {
                this.cashGold = cashGold;
            }

            public void setCashRull(int cashRull) {
                this.cashRull = cashRull;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setOldPrice(String oldPrice) {
                this.oldPrice = oldPrice;
            }

            public void setPrizeStatus(String prizeStatus) {
                this.prizeStatus = prizeStatus;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }

    /**
     * Looks up the activity's views once. It must be created after the layout is added, because
     * findViewById returns null for ids that are not yet in the view tree.
     */
    class ViewHolder {
        TextView coin;
        TextView sendCoin;
        TextView tvCoinGetRecord;
        TextView tvCoinUseRecord;
        TextView howToGetMore;
        GridView coinExchange;

        ViewHolder() {
            coin = (TextView) CoinActivity.this.findViewById(R.id.totalCoin);
            sendCoin = (TextView) CoinActivity.this.findViewById(R.id.sendCoin);
            tvCoinGetRecord = (TextView) CoinActivity.this.findViewById(R.id.tvCoinGetRecord);
            tvCoinUseRecord = (TextView) CoinActivity.this.findViewById(R.id.tvCoinUseRecord);
            howToGetMore = (TextView) CoinActivity.this.findViewById(R.id.howToGetMore);
            coinExchange = (GridView) CoinActivity.this.findViewById(R.id.coinExchange);
        }
    }
}
