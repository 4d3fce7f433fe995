/*
 * Opens the launch ad screen by a direct intent and checks it three ways: its counter after one
 * simulated second, the hand-off to the login page after three seconds, and that opening it again
 * while logged in leaves the main screen on top.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.AdActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launch ad of the other version, which nothing starts: it counts down three seconds and passes on. */
public class AdTest extends HbxTest {

    @Test
    public void launchAdCountsDownThenPassesToTheLoginPageOrWhenLoggedInToTheMainScreen() {
        registered("13900001231", "secret31");
        AppStart.launch("hbx");
        AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AdActivity.class));
        // settle advances the clock one second, so the timer label has dropped to 2; two more
        // seconds end the count.
        AppStart.settle(1000);
        assertEquals("跳过 2", text("tvTimer"));
        assertTrue(top() instanceof AdActivity);
        AppStart.settle(2000);
        assertTrue(top() instanceof LoginActivity);
        step("type etPhone 13900001231", "type etPwd secret31", "click btnOk");
        assertTrue(top() instanceof MainActivity);
        step("open com.melrerex.hbx.activity.AdActivity");
        assertTrue(top() instanceof MainActivity);
    }
}
