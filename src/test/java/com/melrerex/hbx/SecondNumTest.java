package com.melrerex.hbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.my.second.ApplyFor2ndNumActivity;
import com.melrerex.hbx.activity.my.second.ContactDetailActivity;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;

import org.junit.Test;

public class SecondNumTest extends HbxTest {

    @Test
    public void aSecondNumberAppliedForShowsSwitchesOffAndIsCancelled() {
        loggedIn("13900001421", "secret21");
        step("click my", "click 我的副号");
        assertTrue(top() instanceof SecondNumActivity);
        assertTrue(AppStart.screen().contains("您还没有副号"));
        step("click ok");
        assertTrue(top() instanceof ApplyFor2ndNumActivity);
        step("click btnOk");
        assertTrue(toast(), toast().matches("申请成功，您的副号是147\\d{8}"));
        String number = toast().substring(toast().length() - 11);
        assertTrue(top() instanceof SecondNumActivity);
        String screen = AppStart.screen();
        assertTrue(screen, screen.contains(number) && screen.contains("已开机"));
        step("click cbOffOn");
        assertTrue(AppStart.screen(), AppStart.screen().contains("已关机"));
        step("click ibRight", "click 取消副号", "click ivDelete");
        assertEquals("操作成功", toast());
        assertTrue(AppStart.screen(), !AppStart.screen().contains(number));
    }

    @Test
    public void aContactIsCalledThroughASecondNumberAndTextedThroughTheMain() {
        loggedIn("13900001422", "secret22");
        step("contact 张三 13800000001", "call 13800000002 missed", "message 13800000003 晚上一起吃饭");
        step("click my", "click 我的副号", "click ok", "click btnOk");
        step("click 通话");
        assertTrue(AppStart.screen(), AppStart.screen().contains("13800000002"));
        step("click 信息");
        assertTrue(AppStart.screen(), AppStart.screen().contains("晚上一起吃饭"));
        step("click 联系人", "click 张三");
        assertTrue(top() instanceof ContactDetailActivity);
        step("click ivCall", "click 副号1");
        step("back", "click 通话");
        assertTrue(AppStart.screen(), AppStart.screen().contains("125831" + "13800000001"));
        step("click 联系人", "click 张三", "click ivMsg", "click 主号");
        Intent sms = AppStart.asked.get(AppStart.asked.size() - 1);
        assertEquals("sms:13800000001", sms.getDataString());
    }
}
