/*
 * Runs registration, the refusal of a number outside China Mobile, an already registered number
 * and password reset. Each test ends in what LoginActivity shows or in what the Passport and SMS
 * records hold.
 */
package com.melrerex.hbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.activity.login.RegisterActivity;
import com.melrerex.hbx.activity.login.ResetPwdActivity;

import org.junit.Test;

import standin.Passport;
import standin.StandIn;

public class RegisterTest extends HbxTest {

    @Test
    public void registeredWithAnSmsCodeThenLoggedInByPassword() {
        AppStart.launch("hbx");
        step("click tvRegister", "type etPhone 13900000021", "click tbGetCode", "sms etCode 13900000021",
                "type etPwd secret21", "click btnOk");
        // Success shows a dialog; confirming it returns to LoginActivity, where the new password
        // logs in.
        assertEquals("注册成功!", ((TextView) AppStart.find("tvContent")).getText().toString());
        step("click 确定");
        assertTrue(top() instanceof LoginActivity);
        step("type etPhone 13900000021", "type etPwd secret21", "click btnOk");
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void aNumberOutsideChinaMobileIsRefused() {
        AppStart.launch("hbx");
        step("click tvRegister", "type etPhone 13012345678", "click tbGetCode");
        assertEquals("该号码不是中国移动号码，暂不支持", ((TextView) AppStart.find("tvContent")).getText().toString());
        // After the refusal the form is filled and submitted anyway. Still no code was sent to the
        // number, and it is not registered.
        step("click 确定", "type etCode 123456", "type etPwd abc12345", "click btnOk");
        assertNull(StandIn.lastSmsCode("13012345678"));
        assertFalse(Passport.isRegistered("13012345678"));
    }

    @Test
    public void anAlreadyRegisteredNumberGoesBackToLogInWithTheNumber() {
        registered("13900000022", "secret22");
        AppStart.launch("hbx");
        step("click tvRegister", "type etPhone 13900000022", "click tbGetCode");
        // The app stays on RegisterActivity and offers to log in now; that choice carries the
        // number into the login phone field.
        assertTrue(top() instanceof RegisterActivity);
        step("click 现在去登录");
        assertTrue(top() instanceof LoginActivity);
        assertEquals("13900000022", ((TextView) AppStart.find("etPhone")).getText().toString());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        registered("13900000023", "secret23");
        AppStart.launch("hbx");
        step("click tvForgetPwd");
        assertTrue(top() instanceof ResetPwdActivity);
        step("type etPhone 13900000023", "click tbGetCode", "sms etCode 13900000023", "type etPwd newpass23",
                "click btnOk");
        assertEquals("密码修改成功！", toast());
        assertTrue(top() instanceof LoginActivity);
        // The old password is now refused with the wrong-password dialog, and the new one opens
        // MainActivity.
        step("type etPhone 13900000023", "type etPwd secret23", "click btnOk");
        assertEquals("密码错误", ((TextView) AppStart.find("tvContent")).getText().toString());
        step("click 确定", "type etPwd newpass23", "click btnOk");
        assertTrue(top() instanceof MainActivity);
    }
}
