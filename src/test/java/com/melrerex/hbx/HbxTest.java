package com.melrerex.hbx;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cmcc.sso.sdk.auth.AuthnHelper;
import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostClock;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.TestActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.fragment.MyFragment;
import com.melrerex.hbx.fragment.login.PwdFragment;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.melrerex.hbx.url.BaseUrl;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Passport;
import standin.StandIn;

/**
 * The hbx half driven through the start command's host (AppStart) against the stand-in servers.
 * The app keeps singletons in statics, which outlive a test here (not on a phone, where a new
 * start is a new process): they are cleared before each test. The stand-ins keep their users, so
 * each test uses its own phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostClock.class)
public abstract class HbxTest {

    @Before
    public void newProcess() throws Exception {
        clear(AppApplication.class, "instance", null);
        clear(PreferenceUtil.class, "instance", null);
        clear(Class.forName(TestActivity.class.getName() + "$TestPre"), "instance", null);
        clear(AuthnHelper.class, "helper", null);
        clear(MainActivity.class, "mainActivityHandler", null);
        clear(MyFragment.class, "myFragmentHandler", null);
        clear(PwdFragment.class, "registerSndBackPhone", "");
        clear(BaseUrl.class, "baseUrl", "");
    }

    private static void clear(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A 和通行证 registered at the passport stand-in, as through another phone. */
    static void registered(String phone, String password) {
        StandIn.start();
        Passport.smsCode(phone, "1");
        Passport.register(phone, password, StandIn.lastSmsCode(phone));
    }

    /** A first start, then a log-in by password on the login page. */
    static void loggedIn(String phone, String password) {
        registered(phone, password);
        AppStart.launch("hbx");
        step("type etPhone " + phone, "type etPwd " + password, "click btnOk");
    }

    /** The network goes: the proxy leads nowhere and the open connections close. Returns the old proxy port. */
    static String networkDown() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        Field client = ApiClient.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(ApiClient.getInstance())).connectionPool().evictAll();
        return port;
    }

    static void step(String... steps) {
        for (String s : steps) {
            AppStart.step(s);
        }
    }

    static Activity top() {
        return AppStart.top();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page of this class in the screen on top (the login page holds two). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment page, int id) {
        return (T) page.getView().findViewById(id);
    }

    static void click(View v) {
        v.performClick();
        AppStart.settle(2000);
    }
}
