/*
 * Drives the login screen through password and SMS-code sign-in. Each test checks which activity
 * ends up on top, the dialog text in tvContent and the phone kept in preferences. An account is
 * set up first with registered or loggedIn from HbxTest. The app then gets text and clicks through
 * step commands, or through direct calls on views of the CodeFragment page.
 */
package com.melrerex.hbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.fragment.login.CodeFragment;
import com.melrerex.hbx.prefs.PreferenceUtil;

import org.junit.Test;

import standin.StandIn;

public class LoginTest extends HbxTest {

    @Test
    public void passwordLogInOpensTheMainScreenAndKeepsThePhone() {
        loggedIn("13900000011", "secret11");
        // After a password login MainActivity is on top, and the phone is kept under the
        // phone5.3.0 preference, which is read back through that activity as context.
        assertTrue(top() instanceof MainActivity);
        assertEquals("13900000011", PreferenceUtil.getInstance(top()).readPre("phone5.3.0"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        registered("13900000012", "secret12");
        AppStart.launch("hbx");
        // The password differs from the registered one, so the app stays on LoginActivity and
        // shows its "wrong password" dialog.
        step("type etPhone 13900000012", "type etPwd secret99", "click btnOk");
        assertTrue(top() instanceof LoginActivity);
        assertEquals("密码错误", ((TextView) AppStart.find("tvContent")).getText().toString());
        // A refused login leaves the stored phone empty, unlike the successful case above.
        assertEquals("", PreferenceUtil.getInstance(top()).readPre("phone5.3.0"));
    }

    @Test
    public void okWaitsForAWholeNumberAndAPasswordOfSixToSixteen() {
        AppStart.launch("hbx");
        Button ok = (Button) AppStart.find("btnOk");
        // Ten digits are not enough for the phone, so OK stays disabled although the password is
        // valid. Eleven digits enable it, and the five-letter "short" password disables it again.
        step("type etPhone 1390000001", "type etPwd secret13");
        assertFalse(ok.isEnabled());
        step("type etPhone 13900000013");
        assertTrue(ok.isEnabled());
        step("type etPwd short");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void theEyeShowsTheHiddenPasswordAndHidesItAgain() {
        AppStart.launch("hbx");
        step("type etPwd secret16");
        EditText pwd = (EditText) AppStart.find("etPwd");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each eye click toggles the transformation, so two clicks bring back the masked state.
        step("click ivPwdEye");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        step("click ivPwdEye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void smsCodeLogInCountsDownAndOpensTheMainScreen() {
        AppStart.launch("hbx");
        step("click 验证码登录");
        CodeFragment code = page(CodeFragment.class);
        ((EditText) view(code, R.id.etPhone)).setText("13900000014");
        TextView getCode = view(code, R.id.tbGetCode);
        click(getCode);
        // Right after sending, the button shows a countdown in the fifties and is disabled.
        // Settling 60 seconds runs the countdown out and restores the "get code" label.
        assertTrue(getCode.getText().toString().matches("5\\ds后重新获取"));
        assertFalse(getCode.isEnabled());
        AppStart.settle(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        ((EditText) view(code, R.id.etCode)).setText(StandIn.lastSmsCode("13900000014"));
        click(view(code, R.id.btnOk));
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        AppStart.launch("hbx");
        step("click 验证码登录");
        CodeFragment code = page(CodeFragment.class);
        ((EditText) view(code, R.id.etPhone)).setText("13900000015");
        click(view(code, R.id.tbGetCode));
        String sent = StandIn.lastSmsCode("13900000015");
        ((EditText) view(code, R.id.etCode)).setText(sent.equals("000000") ? "111111" : "000000");
        click(view(code, R.id.btnOk));
        assertTrue(top() instanceof LoginActivity);
        // The refusal stays on LoginActivity and shows the "wrong SMS code" message.
        assertEquals("短信验证码错误", ((TextView) AppStart.find("tvContent")).getText().toString());
    }
}
