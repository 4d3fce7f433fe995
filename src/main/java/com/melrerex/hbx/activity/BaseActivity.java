/*
 * Gives the app's screens a shared base. onCreate loads a common frame with a title bar, a no-data
 * area and a content container, adds the activity to the application's activity list, and points
 * the static context and handler at it. finish removes the activity from that list and moves the
 * static context back to the newest remaining one. goHome and goGameHome finish every tracked
 * screen except the ones they keep. The class also holds a token login that stores the user and
 * login flag, a location lookup whose coordinates that login sends, and analytics page tracking
 * tied to onResume and onPause.
 */
package com.melrerex.hbx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.melrerex.hbx.activity.game.GameActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.LoginUser;
import com.melrerex.hbx.fragment.MyFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;
import com.umeng.analytics.MobclickAgent;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity的基类，封装了常用的基础功能
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it. onCreate points it at the newest activity, and finish
     * moves it to the last activity still tracked.
     */
    public static Context context;
    /**
     * Each onCreate replaces it, so MSG_ERR_AND_RELOGIN is handled through whichever activity was
     * created last.
     */
    public static BaseActivityHandler baseActivityHandler;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int screenWidthPx = 0;
    public static int screenHeightPx = 0;
    public static float density = 1.0f;

    /**
     * Built in onCreate right after setContentView and null before that. initEvents, onResume and
     * addLayout all read it, so they depend on onCreate having run.
     */
    public BaseViewHolder mBaseViewHolder;

    public static final int REQ_LOGIN = 0;
    public static final int REQ_SELECT_PICTURE = 1;

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep a closed
     * screen alive.
     */
    public static class BaseActivityHandler extends Handler {
        public static final int MSG_ERR_AND_RELOGIN = 0;

        private WeakReference<BaseActivity> weakReference;

        public BaseActivityHandler(BaseActivity baseActivity) {
            this.weakReference = new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERR_AND_RELOGIN:
                    // The relogin path finishes every tracked activity and removes the phone
                    // preference that doCmccLogin writes on success. It then starts the login
                    // screen from the referenced activity's application context.
                    AppApplication.getInstance().finishAllActivities();
                    PreferenceUtil.getInstance(weakReference.get().getApplicationContext()).deletePre("phone5.3.0");

                    weakReference.get().startActivity(new Intent(weakReference.get().getApplicationContext(), LoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up each shared view of activity_base once. It must be built after
     * setContentView(R.layout.activity_base), or the lookups find nothing.
     */
    public static class BaseViewHolder {

        private final BaseActivity activity;

        LinearLayout llParent;
        public LinearLayout llTitle;
        public ImageButton ibLeft;
        public ImageButton ibRight;
        public TextView tvCenter;
        public TextView tvRight;
        public LinearLayout llNoData;
        public ImageView ivNoData;
        public TextView tvNoData;
        public FrameLayout flData;

        public BaseViewHolder(BaseActivity baseActivity) {
            this.activity = baseActivity;

            llParent = (LinearLayout) activity.findViewById(R.id.llParent);
            llTitle = (LinearLayout) activity.findViewById(R.id.llTitle);
            ibLeft = (ImageButton) activity.findViewById(R.id.ibLeft);
            ibRight = (ImageButton) activity.findViewById(R.id.ibRight);
            tvCenter = (TextView) activity.findViewById(R.id.tvCenter);
            tvRight = (TextView) activity.findViewById(R.id.tvRight);
            llNoData = (LinearLayout) activity.findViewById(R.id.llNoData);
            ivNoData = (ImageView) activity.findViewById(R.id.ivNoData);
            tvNoData = (TextView) activity.findViewById(R.id.tvNoData);
            flData = (FrameLayout) activity.findViewById(R.id.flData);
        }
    }

    protected void initViews() {
        // 窗口背景设为灰色
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#999999"));
    }

    protected void initEvents() {
        // Attaches keyboard-hiding touch listeners to every non-EditText view under the root, so
        // touching anywhere outside a text field closes the soft keyboard.
        autoHideKeyboard(mBaseViewHolder.llParent);

        // The title bar's left button closes the screen through the overridden finish, which also
        // removes it from the tracked list.
        mBaseViewHolder.ibLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        // The activity leaves the tracked list on finish. The static context moves to the last
        // remaining activity whenever at least one remains.
        AppApplication.getInstance().getActivities().remove(this);
        if (AppApplication.getInstance().getActivities().size() > 0) {
            context = AppApplication.getInstance().getActivities().get(AppApplication.getInstance().getActivities().size() - 1);
        }
    }

    protected void goHome() {
        // Compares exact class names, so a subclass of MainActivity does not match and is finished
        // too.
        for (Activity activity : AppApplication.getInstance().getActivities()) {
            if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                activity.finish();
            }
        }
    }

    /**
     * Works like goHome but keeps both MainActivity and GameActivity instances open. For example,
     * with Main, Game and a detail screen tracked, only the detail screen is finished.
     */
    protected void goGameHome() {
        for (Activity activity : AppApplication.getInstance().getActivities()) {
            String actName = activity.getClass().getName();
            String mainName = MainActivity.class.getName();
            String gameName = GameActivity.class.getName();
            if (!actName.equals(mainName) && !actName.equals(gameName)) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mBaseViewHolder.llParent.getWindowToken(), 0);
        // Page start and end are keyed by the runtime class name, so each subclass is reported as
        // its own page.
        MobclickAgent.onPageStart(getClass().getName()); // 手动统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName()); // 手动统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTransparent requests FEATURE_NO_TITLE, and a window feature can only be requested
        // before content is added. That is why this runs before super.onCreate and setContentView.
        setTransparent();

        // 只竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        mBaseViewHolder = new BaseViewHolder(this);

        // Pairs with the removal in finish. Only activities created through this onCreate appear
        // in the list that goHome and the relogin handler walk.
        AppApplication.getInstance().getActivities().add(this);
        context = this;
        baseActivityHandler = new BaseActivityHandler(this);
    }

    /**
     * Inflating with a null parent drops the layout's own root layout parameters, so flData's
     * default parameters apply when the view is added.
     */
    protected void addLayout(int layoutId) {
        mBaseViewHolder.flData.addView(View.inflate(this,layoutId,null));
    }

    private void setTransparent() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // API 19 and 20 only get the translucent status flag. API 21 and later instead clear the
        // translucency flags, lay content out under the status and navigation bars, and paint the
        // status bar transparent. Below 19 only the title is removed.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {// 4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else if (android.os.Build.VERSION.SDK_INT >= 21) {// 5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Recurses depth first from the given view. ViewGroups get the listener as well as their
     * children, and views added later get none. The listener returns false, so the touch still
     * reaches the view's own handling.
     */
    private void autoHideKeyboard(final View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and recurse.
        if (view instanceof ViewGroup) {
            // The child count is read on every pass, which matches the tree as it stands during
            // this call.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                autoHideKeyboard(innerView);
            }
        }
    }

    /**
     * Each listener keeps its own down position and compares the two displacement sizes since the
     * down event on every move. When the first is smaller, it asks the parent not to intercept the
     * rest of the gesture. Returning false leaves normal touch handling intact.
     */
    public static void disableHorizontalScroll(final View view) {
        view.setOnTouchListener(new OnTouchListener() {
            float mDownX;
            float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getY();
                float y = event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int disX = (int) (x - mDownX);
                        int disY = (int) (y - mDownY);
                        if (Math.abs(disX) < Math.abs(disY)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mDownX = x;
                        mDownY = y;
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Sends what = 0 to MyFragment's static handler. Nothing happens if MyFragment has not set
     * that handler.
     */
    public void updateBaseUi() {
        if (MyFragment.myFragmentHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            MyFragment.myFragmentHandler.sendMessage(msg);
        }
    }

    /**
     * Callback for doCmccLogin. Each onFailure or onResponse runs loginResult once, so each reply
     * triggers exactly one of these methods.
     */
    public interface ILoginResult {
        void loginSuccess();

        void loginFail();
    }

    /**
     * 中国移动登录
     * 
     * @param token
     * @param mobile
     * @param iLoginResult
     */
    public void doCmccLogin(final String token, final String mobile, final ILoginResult iLoginResult) {

        // 设置登录参数
        JSONObject loginParams = new JSONObject();
        // A JSONException is only printed. The request is still sent with whatever fields were
        // added before it.
        try {
            loginParams.put("appid", "YOUR_CMCC_APP_ID");
            loginParams.put("apptype", 5);
            loginParams.put("token", token);
            loginParams.put("devNo", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // These are the values doLocation last stored in the application. A login sent before
            // any fix arrives carries whatever the application held before.
            loginParams.put("coordinateX", AppApplication.getInstance().getCoordinateX());
            loginParams.put("coordinateY", AppApplication.getInstance().getCoordinateY());
            loginParams.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().post(HbxUrls.tokenValidateUrl, loginParams.toString(), new ResponseListener() {
            // One dialog per request. onStart creates it only if it is still null, and both reply
            // paths dismiss it if it exists.
            AlertDialog progress = null;

            @Override
            public void onStart() {
                if (progress == null) {
                    progress = DialogUtils.showLoadingDialog(BaseActivity.this, true);
                }
            }

            @Override
            public void onFailure(IOException exand) {
                if (progress != null) {
                    progress.dismiss();
                }

                shortToast("网络异常，登录失败！");

                loginResult(false);
            }

            @Override
            public void onResponse(String infJson, String errCode, String errMsg) {
                if (progress != null) {
                    progress.dismiss();
                }

                // Only this exact error code string counts as success. Any other code, including
                // null, takes the error branch.
                if ("00000000".equals(errCode)) {
                    LoginUser loginUser = (LoginUser) GsonUtils.fromJson(infJson, LoginUser.class);
                    AppApplication.getInstance().setLoginUser(loginUser);

                    // Stored under the same key that the relogin handler deletes.
                    PreferenceUtil.getInstance(getApplicationContext()).writePre("phone5.3.0", mobile);

                    Set<String> set = new HashSet<String>();
                    set.add("2.1.1");
                    // The push alias is read back from the user object just stored, not from the
                    // mobile parameter.
                    JPushInterface.setAliasAndTags(getApplicationContext(), AppApplication.getInstance().getLoginUser().getHbx().getMobile(),
                            set);

                    loginResult(true);
                } else {
                    // Falls back to a generic message when the server sends no error text.
                    if (TextUtils.isEmpty(errMsg)) {
                        shortToast("服务器异常，登录失败！");
                    } else {
                        shortToast(errMsg);
                    }

                    loginResult(false);
                }
            }

            // Sets the application's login flag before calling back, so the callback already sees
            // the new state. A null callback is allowed.
            private void loginResult(boolean success) {
                if (success) {
                    AppApplication.getInstance().setLoggedIn(true);
                    if (iLoginResult != null) {
                        iLoginResult.loginSuccess();
                    }
                } else {
                    AppApplication.getInstance().setLoggedIn(false);
                    if (iLoginResult != null) {
                        iLoginResult.loginFail();
                    }
                }
            }

        });
    }

    /** Toast **/
    public void shortToast(String text) {
        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void longToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /** 定位 **/

    protected void doLocation() {
        // 定位初始化
        final LocationClient client = new LocationClient(this);

        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        // The options ask for GPS and a fix every 1000 ms, but the listener stops the client after
        // its first callback, so each call to doLocation yields a single result.
        option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要地址描述
        option.setIsNeedLocationPoiList(true); // 设置是否需要周边POI信息
        option.setIgnoreKillProcess(false); // 设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false); // 设置是否收集CRASH信息
        option.setEnableSimulateGps(false); // 设置是否需要过滤GPS仿真结果
        client.setLocOption(option);
        // 注册
        client.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Any exception while storing is only printed, and the client is still stopped
                // below.
                try {
                    // Each is narrowed to float first, so 104.066541 is stored as "104.06654".
                    AppApplication.getInstance().setCoordinateX(String.valueOf((float) location.getLongitude()));
                    AppApplication.getInstance().setCoordinateY(String.valueOf((float) location.getLatitude()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stops after the first callback whatever the result was. A new client is built on
                // every call.
                client.stop();
            }
        });
        client.start();// 调用此方法开始定位
    }

}
