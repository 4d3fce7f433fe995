package com.melrerex.hbx;

import static org.junit.Assert.assertTrue;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.login.LoginActivity;

import org.junit.Test;

/** The launch ad of the other version, which nothing starts: it passes on at once. */
public class AdTest extends HbxTest {

    @Test
    public void launchAdPassesToTheLoginPageOrWhenLoggedInToTheMainScreen() {
        registered("13900001231", "secret31");
        AppStart.launch("hbx");
        step("open com.melrerex.hbx.activity.AdActivity");
        assertTrue(top() instanceof LoginActivity);
        step("type etPhone 13900001231", "type etPwd secret31", "click btnOk");
        assertTrue(top() instanceof MainActivity);
        step("open com.melrerex.hbx.activity.AdActivity");
        assertTrue(top() instanceof MainActivity);
    }
}
