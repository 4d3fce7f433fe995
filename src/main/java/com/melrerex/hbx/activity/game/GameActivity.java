/*
 * Logs in to the game with the user's mobile and the stored coordinates, keeps the returned base
 * data in the application object, then shows the coin and power counts and puts the map fragment
 * in place. updateInfo reads only that shared data, so it is called after login, on resume and for
 * each handler message. Other code reaches this screen through the static gameActivityHandler,
 * which holds the activity weakly and is cleared in onDestroy. The three link views open the
 * friends, trip and coin screens.
 */
package com.melrerex.hbx.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.GameLoginBaseData;
import com.melrerex.hbx.fragment.game.MapBaseFragment;
import com.melrerex.hbx.fragment.game.MapFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏首页：登录游戏取得游戏基本信息，显示地图场景、金币和体力，并通往好友、旅程和金币
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {

    /** 地图行走后更新全部信息，arg1 为获得的金币 */
    public static final int MSG_UPDATE_ALL_UI = 1;
    /** 体力变化后更新节点 */
    public static final int MSG_UPDATE_NODE = MapBaseFragment.MSG_UPDATE_NODE;

    /**
     * Static, so it is null before initViews and after onDestroy; senders must check for null
     * before posting.
     */
    public static GameActivityHandler gameActivityHandler;

    /**
     * Built in initViews after the layout is added; updateInfo still checks it for null along with
     * the data.
     */
    private ViewHolder mViewHolder;

    public static class GameActivityHandler extends Handler {

        /**
         * A weak reference keeps the handler from holding a destroyed activity in memory; messages
         * that arrive after it is collected are dropped.
         */
        private WeakReference<GameActivity> weakReference;

        public GameActivityHandler(GameActivity activity) {
            weakReference = new WeakReference<GameActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GameActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_ALL_UI:
                    activity.updateInfo();
                    // With arg1 zero or below, only the counts are refreshed; for example arg1 = 5
                    // also shows "+5" and "旅途中捡到5金币".
                    if (msg.arg1 > 0) {
                        DialogFactory.showGetCoinDialog(activity, "+" + msg.arg1, "旅途中捡到" + msg.arg1 + "金币", true);
                    }
                    break;
                case MSG_UPDATE_NODE:
                    activity.updateInfo();
                    // The node update is passed on to the map's handler with the same constant,
                    // and skipped when the map has no handler.
                    if (MapBaseFragment.mapBaseFragmentHandler != null) {
                        MapBaseFragment.mapBaseFragmentHandler.sendEmptyMessage(MapBaseFragment.MSG_UPDATE_NODE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_game);
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder();
        mBaseViewHolder.tvCenter.setText("游戏");
        // A new handler replaces any earlier one, so posts always reach the latest instance.
        gameActivityHandler = new GameActivityHandler(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 位置来自首页的定位
        JSONObject json = new JSONObject();
        try {
            // A failed put is only logged, and the request still goes out with the fields added
            // before it.
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            json.put("coordinateX", AppApplication.getInstance().getCoordinateX());
            json.put("coordinateY", AppApplication.getInstance().getCoordinateY());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onStart creates the loading dialog that onFailure and onResponse dismiss, so it must run
        // before either of them.
        ApiClient.getInstance().request(GameUrls.gameBaseDataUrl, json.toString(), "login", new ResponseListener() {
            AlertDialog dialog;

            @Override
            public void onStart() {
                dialog = DialogFactory.showLoadingDialogWithAnimation(GameActivity.this, false);
            }

            @Override
            public void onFailure(IOException e) {
                dialog.dismiss();
                DialogFactory.showErrorDialog(GameActivity.this, getString(R.string.network_err), true);
            }

            @Override
            public void onResponse(String result, String code, String msg) {
                dialog.dismiss();
                // Only code "00000000" is parsed. Any other code, or a null parse result, shows
                // the server's msg, or the generic server error when msg is empty, and nothing
                // below runs.
                GameLoginBaseData data = "00000000".equals(code)
                        ? (GameLoginBaseData) GsonUtils.fromJson(result, GameLoginBaseData.class) : null;
                if (data == null) {
                    DialogFactory.showErrorDialog(GameActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.server_err) : msg, true);
                    return;
                }
                // Stored before updateInfo, which reads the counts from the application object
                // rather than from data.
                AppApplication.getInstance().setGameLoginBaseData(data);
                // The topic replaces the "游戏" title only when it is non-empty.
                if (!TextUtils.isEmpty(data.getTopic())) {
                    mBaseViewHolder.tvCenter.setText(data.getTopic());
                }
                updateInfo();
                // The map is put in place only after a successful login and the data are stored;
                // on failure the map area stays empty.
                getSupportFragmentManager().beginTransaction().replace(R.id.flMap, new MapFragment()).commit();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.friends.setOnClickListener(this);
        mViewHolder.trip.setOnClickListener(this);
        mViewHolder.coin.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 金币兑换、赠送和捡体力都会改变游戏信息
        updateInfo();
    }

    final void updateInfo() {
        GameLoginBaseData data = AppApplication.getInstance().getGameLoginBaseData();
        // Before login completes the data are null, so the counts keep their layout text until
        // then.
        if (data != null && mViewHolder != null) {
            mViewHolder.coinCount.setText("金币：" + data.getTotalGoldCoins());
            // Power is shown against the fixed full count, as "体力：" + bodyPower + "/" +
            // FULL_POWER_COUNT.
            mViewHolder.power.setText("体力：" + data.getBodyPower() + "/" + GameLoginBaseData.FULL_POWER_COUNT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.friends)) {
            startActivity(new Intent(this, FriendsActivity.class));
        } else if (v.equals(mViewHolder.trip)) {
            startActivity(new Intent(this, MyTripActivity.class));
        } else if (v.equals(mViewHolder.coin)) {
            startActivity(new Intent(this, CoinActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field makes senders skip this screen; the weak reference alone would
        // still deliver to a destroyed activity that has not yet been collected.
        gameActivityHandler = null;
    }

    /**
     * Looks its views up in the activity's content, so it must be built after addLayout.
     */
    class ViewHolder {
        TextView coinCount;
        TextView power;
        TextView friends;
        TextView trip;
        TextView coin;

        ViewHolder() {
            coinCount = (TextView) GameActivity.this.findViewById(R.id.coinCount);
            power = (TextView) GameActivity.this.findViewById(R.id.power);
            friends = (TextView) GameActivity.this.findViewById(R.id.friends);
            trip = (TextView) GameActivity.this.findViewById(R.id.trip);
            coin = (TextView) GameActivity.this.findViewById(R.id.coin);
        }
    }
}
