/*
 * Drives the game's friend features. A friend can be found by number or by a scanned code, and
 * players appear in friend and stranger lists. A friend's power can be taken once, coins can be
 * sent to a friend picked from the list, and uploaded contacts become friends or get an SMS
 * invitation. Each test first clears the game's static handlers, then enters through
 * GameTest.inGame. The first test later restarts as the friend to see the footprint the first user
 * left.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.decodeQr;
import static com.melrerex.hbx.GameTest.inGame;
import static com.melrerex.hbx.GameTest.rows;
import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostPhone;
import com.melrerex.hbx.activity.game.AddFriendActivity;
import com.melrerex.hbx.activity.game.AddFriendSearchActivity;
import com.melrerex.hbx.activity.game.FriendListActivity;
import com.melrerex.hbx.activity.game.FriendsActivity;
import com.melrerex.hbx.activity.game.MyQrActivity;
import com.melrerex.hbx.prefs.PreferenceUtil;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;

import standin.HbxGame;

/** Game friends: adding them, their power, the lists, my QR code. */
public class FriendsTest extends HbxTest {

    @Before
    public void noGameOpen() throws Exception {
        // GameTest's @Before is not inherited here, so its clearing of the game's statics runs
        // through a throwaway instance.
        new GameTest().noGameOpen();
    }

    @Test
    public void aFriendFoundByNumberIsAddedListedAndGivesPower() throws Exception {
        registered("13900000072", "secret72");
        inGame("13900000071");
        // the walk takes the power
        step("click node1", "back", "click friends");
        assertTrue(top() instanceof FriendsActivity);
        assertEquals("送流量100M/人", text("invite"));

        step("click addFriend");
        // decodeQr reads the QR image back as text, and the code carries the user's own number.
        assertEquals("13900000071", decodeQr((ImageView) AppStart.find("ivQr")));
        step("click ivQr");
        assertTrue(top() instanceof MyQrActivity);
        assertEquals("13900000071", decodeQr((ImageView) AppStart.find("qr")));

        step("back", "click etPhone");
        assertTrue(top() instanceof AddFriendSearchActivity);
        step("type etPhone 13900000072");
        assertEquals("13900000072", text("tvPhone"));
        step("click btnInvite");
        assertEquals("添加成功!", toast());
        assertEquals("已添加", text("btnInvite"));

        step("back", "back", "click friendList");
        assertTrue(top() instanceof FriendListActivity);
        assertEquals(1, rows("list"));
        assertEquals("13900000072", text("name"));

        step("back", "click refresh", "click 13900000072");
        assertEquals("您获得好友139****0072的体力值", text("content"));
        // once a friend a day
        step("back", "click 13900000072");
        assertEquals("该好友暂时没有体力值可捡哦~", text("error"));
        step("back", "back");
        // One power taken from the friend, on top of the zero the walk left.
        assertEquals("体力：1/3", text("power"));

        // coins for the friend, chosen among the friends
        step("click coin", "click sendCoin", "click contacts", "click 13900000072");
        // Picking the friend from the list fills in their number.
        assertEquals("13900000072", text("phone"));

        // on the friend's phone: the footprint
        PreferenceUtil.getInstance(top()).deletePre("phone5.3.0");
        // newProcess and noGameOpen clear the statics, as a fresh start would.
        newProcess();
        noGameOpen();
        loggedIn("13900000072", "secret72");
        step("click ivGift", "click game", "click friends", "click 足迹");
        assertEquals("139****0071捡走了您1点体力", text("content"));
        step("click like");
        // Liking the footprint removes it from the list.
        assertEquals(0, rows("list"));
    }

    @Test
    public void aScannedCodeAddsBothAndStrangersCanBeAddedOrRemoved() {
        registered("13900000074", "secret74");
        registered("13900000075", "secret75");
        // Creates a game player who is not a friend, so the strangers list has someone in it.
        HbxGame.player("13900000075");
        inGame("13900000073");
        step("click friends", "click addFriend", "click pllScan");
        Activity scanner = top();
        assertTrue(scanner instanceof CaptureActivity);
        // the scanner reads the friend's code (there is no camera here: it says so, and closes)
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "13900000074"));
        step("click OK");
        assertTrue(top() instanceof AddFriendActivity);
        assertEquals("添加成功!", toast());

        // both are friends now; the other player is a stranger
        step("back", "click friendList");
        assertEquals("13900000074", text("name"));
        // the newest player first
        step("click stranger");
        assertEquals("13900000075", text("name"));
        // The number of strangers depends on players left by other tests, so only the drop by one
        // is checked.
        int strangers = rows("list");
        step("click add");
        assertEquals(strangers - 1, rows("list"));
        step("click friend");
        // Two friends: the scanned one and the stranger just added.
        assertEquals(2, rows("list"));
    }

    @Test
    public void uploadedContactsBecomeFriendsOrAreInvitedBySms() {
        registered("13900000077", "secret77");
        // The numbers are stored with spaces and a country prefix, yet the app matches and texts
        // them as bare 11-digit numbers.
        HostPhone.contact("老王", "139 0000 0077");
        HostPhone.contact("小李", "+86 139 0000 0078");
        inGame("13900000076");
        step("click friends", "click addFriend", "click 添加手机联系人");
        assertEquals("同步成功!", toast());
        step("back", "click refresh");
        assertEquals("老王", text("name"));
        // one not registered: an invitation by SMS
        step("click 小李");
        // AppStart.asked holds the intents the app started; the last one is the invitation.
        Intent sms = AppStart.asked.get(AppStart.asked.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000078", sms.getDataString());
        // The message body ends with the download page link.
        assertTrue(sms.getStringExtra("sms_body").endsWith("http://hbx.example/har-hbx-front/page/download/index.html"));

        // searching a number: not registered, then not China Mobile's
        step("click addFriend", "click etPhone", "type etPhone 13900000079");
        // An unregistered number shows the not-registered note, along with an invite.
        assertEquals(View.VISIBLE, AppStart.find("tvNotRegister").getVisibility());
        step("click 邀请好友");
        assertEquals("添加成功!", toast());
        step("type etPhone 13300000079");
        // A number with this other prefix shows the not-mobile note and hides the invite row.
        assertEquals(View.VISIBLE, AppStart.find("tvNotMobile").getVisibility());
        assertEquals(View.GONE, AppStart.find("pllInvite").getVisibility());
    }
}
