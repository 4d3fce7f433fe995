/*
 * Runs the app's main screen. A bottom RadioGroup swaps four tab fragments into one container, and
 * a fifth button opens the game screen instead of a tab. A static handler lets other code add or
 * clear a red dot on the "my" tab. onCreate only binds views; the fragments, listeners, location,
 * screen metrics, push extras and a silent gift-check request all run afterwards in a posted task.
 * That gift check decides what appears first: success shows the gift overlay, and dismissing it
 * leads to the one-time guide, while any other outcome goes straight to the guide.
 */
package com.melrerex.hbx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.fragment.HomeFragment;
import com.melrerex.hbx.fragment.LifeFragment;
import com.melrerex.hbx.fragment.MyFragment;
import com.melrerex.hbx.fragment.ShopHxbFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.receiver.JPushReceiver;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.common.libs.view.DrawableRadioButton;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request tag that lets the shared callback in doRequest recognise the gift check. For this
     * tag no loading dialog is shown, and a non-success reply shows the guide instead of a toast.
     */
    private final String REQUEST_SERVER_TYPE_CHECK_GIFT = "checkGift";

    /**
     * Assigned only in initData, which runs in the posted task, so it is null until then. Being
     * static, it is reached without an activity reference, and a sender must allow for the null.
     */
    public static MainActivityHandler mainActivityHandler = null;


    // 自定义handler用来更新界面
    public static class MainActivityHandler extends Handler {
        public static final int DOT_ADD = 0;
        public static final int DOT_CLEAR = 1;
        /**
         * Holds the activity weakly, so a queued message does not keep a destroyed screen alive;
         * once the activity is gone, handleMessage drops the message.
         */
        private WeakReference<MainActivity> weakReference = null;

        public MainActivityHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case DOT_ADD:
                    // DOT_ADD needs msg.obj set; its string form is the page key passed to
                    // addRedDot, and a null obj throws here.
                    activity.addRedDot(msg.obj.toString());
                    break;
                case DOT_CLEAR:
                    activity.clearRedDot();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built in initViews. Every other method reads its views through it, so none of them may run
     * before that.
     */
    ViewHolder mViewHolder = null;

    class ViewHolder {
        final MainActivity activity;
        RadioGroup rg = null;
        FrameLayout fl = null;
        FrameLayout flBottom = null;
        FrameLayout flGift = null;
        ImageView ivGift = null;
        ImageView ivGuide = null;
        View v1 = null;
        DrawableRadioButton my = null;

        ViewHolder(MainActivity activity) {
            this.activity = activity;
            rg = (RadioGroup) activity.findViewById(R.id.rg);
            fl = (FrameLayout) activity.findViewById(R.id.fl);
            flBottom = (FrameLayout) activity.findViewById(R.id.flBottom);
            flGift = (FrameLayout) activity.findViewById(R.id.flGift);
            ivGift = (ImageView) activity.findViewById(R.id.ivGift);
            ivGuide = (ImageView) activity.findViewById(R.id.ivGuide);
            v1 = activity.findViewById(R.id.v1);
            my = (DrawableRadioButton) activity.findViewById(R.id.my);

        }

    }

    /**
     * Set in initData. fragmentMap below keys one fragment per tab by the tab button's id as a
     * string, for example String.valueOf(R.id.shop), and the same instances are reused on every
     * switch.
     */
    private FragmentManager manager = null;
    // 界面标识符，为Fragment的ID
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * The last tab that showed a fragment. It never holds R.id.game, so the game button can
     * re-check it.
     */
    private int indexIds;


    /**
     * Reads only the extras of the launching intent. "web" passes url and title to startWebPage,
     * any other non-empty value goes to startPage, and an absent or empty value does nothing.
     */
    final void doJPush() {
        Intent intent = getIntent();
        // 获取极光JPush推送过来的消息(传递标识)
        String what = intent.getStringExtra("jumpPage");
        if (!TextUtils.isEmpty(what)) {
            // 获取传递过来的参数
            if (what.equals("web")) {
                String url = intent.getStringExtra("url");
                String title = intent.getStringExtra("title");
                // 进行页面跳转
                JPushReceiver.startWebPage(this, url, title);
            } else
                JPushReceiver.startPage(this, what);
        }
    }

    // 添加红点
    final void addRedDot(String what) {
        // The dot icon is set only while "my" is unselected; selecting that tab later clears it.
        if (!mViewHolder.my.isChecked())
            mViewHolder.my.setCompoundDrawables(null, ResourcesCompat.getDrawable(getResources(), R.drawable.selector_main_activity_radio_button_my_drawable_dot, null), null, null);
        // Needs the map that initData fills. An attached MyFragment gets the key directly;
        // otherwise the key is stored as its "jumpPage" argument, replacing any earlier arguments
        // Bundle.
        if (fragmentMap.get(String.valueOf(R.id.my)).isAdded())
            ((MyFragment) fragmentMap.get(String.valueOf(R.id.my))).addRedDot(what);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("jumpPage", what);
            fragmentMap.get(String.valueOf(R.id.my)).setArguments(bundle);
        }
    }

    // 清除红点
    final void clearRedDot() {
        mViewHolder.my.setCompoundDrawables(null, ResourcesCompat.getDrawable(getResources(), R.drawable.selector_main_activity_radio_button_my_drawable, null), null, null);
    }


    // 测量屏幕
    final void measureScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 测量手机屏幕
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The plain and Px screen fields get the same pixel values, so a 1080x1920 display sets
        // both screenWidth and screenWidthPx to 1080.
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        addLayout(R.layout.activity_hbx_main);

        initViews();
        // 其余初始化延后到消息队列中执行
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // This runs on a later turn of the main thread's queue, after onCreate returns.
                // Until it runs, fragmentMap is empty and manager is null.
                initData();
                initEvents();
                doLocation();
                measureScreen();
                // 接受并处理推送
                doJPush();
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * only shows the hint.
     */
    private long mExitTime;

    /**
     * 捕获系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the shop tab holds a ShopHxbFragment, every key (not only back) goes to it and is
        // reported as handled, so the double-press exit cannot run on that tab.
        if ((mViewHolder.rg.getCheckedRadioButtonId() == R.id.shop) && (fragmentMap.get(String.valueOf(R.id.shop)) instanceof ShopHxbFragment)) {
            ((ShopHxbFragment) fragmentMap.get(String.valueOf(R.id.shop))).onKeyDown(keyCode, event);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with mExitTime 0 gives a gap over 2000, so it shows the
            // hint and records 10000. A press at 11500 gives 1500, which is not above 2000, so all
            // activities finish.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                shortToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                AppApplication.getInstance().finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // 停止SDK
        ShareSDK.stopSDK(this);
        // Stops the ShareSDK that initViews started, on every call to finish.
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.llTitle.setVisibility(View.GONE);
        mViewHolder = new ViewHolder(this);

        // 初始化shareSDK
        ShareSDK.initSDK(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.rg.setOnCheckedChangeListener(this);
        mViewHolder.ivGift.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // The handler is created on the main thread before the map is filled. A message sent to it
        // is handled only after this method returns, when the map is ready.
        mainActivityHandler = new MainActivityHandler(this);
        // 加载Fragment
        fragmentMap.put(String.valueOf(R.id.home), new HomeFragment());
        fragmentMap.put(String.valueOf(R.id.life), new LifeFragment());
        fragmentMap.put(String.valueOf(R.id.shop), new ShopHxbFragment());
        fragmentMap.put(String.valueOf(R.id.my), new MyFragment());
        indexIds = R.id.home;
        // The checked-change listener is attached later, in initEvents, so this check does not
        // reach onCheckedChanged; the home fragment is therefore committed directly below.
        mViewHolder.rg.check(indexIds);
        manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
        fragmentTransaction.commit();
        // 查询礼品
        JSONObject mJSONObject = new JSONObject();
        try {
            // If building the body fails, the error is only logged and the request is still sent
            // without a mobile field.
            mJSONObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doRequest(HbxUrls.userLoginPrizeUrl, mJSONObject, null, REQUEST_SERVER_TYPE_CHECK_GIFT);
    }


    /**
     * 自定义发送网络请求的方法
     *
     * @param jsonObject 要发送给服务器的JSON数据包装
     */
    private void doRequest(String path, JSONObject jsonObject, final PullToRefreshBase<?> refreshView, final String requestServerType) {
        // Each call builds its own listener with its own dialog. Every outcome closes whichever
        // loading dialog or refresh indicator that request used.
        ApiClient.getInstance().request(path, jsonObject.toString(), new ResponseListener() {
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                // The gift check runs silently: it shows no loading dialog, and on failure the
                // guide follows the network message, as when there is no gift.
                if (refreshView == null)
                    if (!requestServerType.equals(REQUEST_SERVER_TYPE_CHECK_GIFT))
                        dialog = DialogUtils.showLoadingDialog(MainActivity.this, false);
            }

            @Override
            public void onFailure(IOException e) {
                if (dialog != null)
                    dialog.dismiss();
                if (refreshView != null)
                    refreshView.onRefreshComplete();
                // 判断请求的类别
                if (requestServerType.equals(REQUEST_SERVER_TYPE_CHECK_GIFT))
                    showGuide();
                // The network-error toast appears for every request type, including the gift check
                // after its guide.
                shortToast(getString(R.string.network_err));
            }

            @Override
            public void onResponse(String response, String code, String message) {
                if (dialog != null)
                    dialog.dismiss();
                if (refreshView != null)
                    refreshView.onRefreshComplete();
                // "00000000" is the only success code. For any other code, the gift check shows
                // the guide with no toast, while other requests show the server message, or the
                // generic server error if the message is empty.
                if ("00000000".equals(code))
                    handleResponseData(requestServerType, response);
                else {
                    if (requestServerType.equals(REQUEST_SERVER_TYPE_CHECK_GIFT))
                        showGuide();
                    else {
                        if (TextUtils.isEmpty(message))
                            shortToast(getString(R.string.server_err));
                        else
                            shortToast(message);
                    }
                }
            }
        });
    }

    /**
     * 对请求的数据进行处理（针对不同的type）
     *
     * @param type     请求类型
     * @param response 请求到的数据
     */
    final void handleResponseData(String type, String response) {
        // Success only reveals the gift overlay; the response body is never read.
        if (type.equals(REQUEST_SERVER_TYPE_CHECK_GIFT))
            mViewHolder.flGift.setVisibility(View.VISIBLE);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        switch (checkId) {
            case R.id.home:
                indexIds = R.id.home;
                fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
                fragmentTransaction.commit();
                break;
            case R.id.life:
                indexIds = R.id.life;
                fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
                fragmentTransaction.commit();
                break;
            // Re-checking the previous tab fires this listener again with that tab's id, which
            // puts the same fragment back. So the game button never stays selected and indexIds is
            // unchanged, and the transaction begun above is never committed.
            case R.id.game:
                // RadioGroup归位
                mViewHolder.rg.check(indexIds);
                // 进入游戏界面
                startActivity(new Intent(this, GameActivity.class));
                break;
            case R.id.shop:
                indexIds = R.id.shop;
                fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
                fragmentTransaction.commit();
                break;
            case R.id.my:
                indexIds = R.id.my;
                fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
                fragmentTransaction.commit();
                // Removes the dot icon, but any key stored in MyFragment's arguments stays there.
                clearRedDot();
                break;
            default:
                // An unknown id shows the home fragment but leaves the group's checked button as
                // it was.
                indexIds = R.id.home;
                fragmentTransaction.replace(R.id.fl, fragmentMap.get(String.valueOf(indexIds)));
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mViewHolder.ivGift)) {
            mViewHolder.flGift.setVisibility(View.GONE);
            showGuide();
        }
    }

    /*应用安装包无存储任何使用记录时 显示引导页*/
    final void showGuide() {
        // Shows the guide once per install: an empty stored value means it has not yet been shown.
        // "yes" is written as soon as the guide appears, even if the user never taps through it.
        String what = PreferenceUtil.getInstance(this).readPre("firstRun5.3.0");
        if (TextUtils.isEmpty(what)) {
            final int[] guideImgs = {R.drawable.bg_app_guide_01};
            mViewHolder.ivGuide.setVisibility(View.VISIBLE);
            mViewHolder.ivGuide.setImageResource(guideImgs[0]);
            mViewHolder.ivGuide.setOnClickListener(new View.OnClickListener() {
                // Index of the next image. With one image, the first tap finds 1 not below length
                // 1 and hides the guide; a longer array would show one image per tap.
                int imgIndex = 1;

                @Override
                public void onClick(View v) {
                    if (imgIndex < guideImgs.length) {
                        mViewHolder.ivGuide.setImageResource(guideImgs[imgIndex]);
                        imgIndex++;
                    } else
                        mViewHolder.ivGuide.setVisibility(View.GONE);
                }
            });
            PreferenceUtil.getInstance(this).writePre("firstRun5.3.0", "yes");
        }
    }

    // 设置选中的单选框id
    public void setCheckIds(int indexIds) {
        // Once initEvents has run, checking a button fires onCheckedChanged, so this also switches
        // the fragment. Passing R.id.game opens the game screen and returns to the current tab.
        mViewHolder.rg.check(indexIds);
    }
}
