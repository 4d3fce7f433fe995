/*
 * Exercises the second-number service end to end: each test logs in through AppStart, sets what
 * IwantServer holds for that subscriber, taps the home tile and then drives the service's screens
 * with text steps. Assertions read the server's user record, views through AppStart.text and
 * AppStart.find, the system call log through the content resolver, the numbers kept by
 * TrumpetCallStore, and the messages HostPhone records as sent. Calls and messages are expected to
 * go out with a fixed prefix in front of the real number, and contacts and calls are seeded
 * through HostPhone before the service is opened.
 */
package com.ixmelio.iwant.dualnum;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostPhone;
import com.ixmelio.iwant.dualnum.contact.ContactActivity;
import com.ixmelio.iwant.dualnum.contact.ContactDetailActivity;
import com.ixmelio.iwant.dualnum.contact.ContactKey;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.open.DualOpenMain;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.IwantServer;

/** The second number ("安全小号"), from the home tile, against the iwant stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DualNumberTest {

    /**
     * The one application context used for preferences, clipboard, the content resolver and the
     * store.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Logs in with the phone, whose second number is vice (null: not ordered), and taps the tile. */
    private static void open(String phone, String vice) {
        AppStart.logIn(phone);
        // The number is set before the tile is tapped, so the screen the tap opens reflects it:
        // null leads to the ordering screen, DualOpenMain, a number leads to MainActivity.
        IwantServer.user(phone).vicePhone = vice;
        AppStart.step("click 安全小号");
    }


    private static int rows(String list) {
        // Counts the adapter's rows, not the visible child views, of the list found by its id
        // name.
        return ((ListView) AppStart.find(list)).getCount();
    }

    /** The numbers in the phone's call log, newest first. */
    private List<String> calls() {
        List<String> numbers = new ArrayList<>();
        // Sorting on date and then _id, both descending, keeps calls logged in the same
        // millisecond newest first.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER},
                null, null, "date desc, _id desc")) {
            while (c.moveToNext()) {
                numbers.add(c.getString(0));
            }
        }
        return numbers;
    }

    private static void contacts() {
        // Four numbers under three names, one name holding two, so lists grouped by name show
        // three rows.
        HostPhone.contact("张三", "13800000001");
        HostPhone.contact("张三", "13700000003");
        HostPhone.contact("李四", "13900000002");
        HostPhone.contact("Tom", "13600000004");
    }

    @Test
    public void openingTheServiceOrdersASecondNumberAndShowsIt() {
        open("13812340001", null);
        assertTrue(AppStart.top() instanceof DualOpenMain);
        // Ordering asks for confirmation; afterwards the server holds a number of 147 plus eight
        // digits and the home screen shows that same number.
        AppStart.step("click dual_btn_open");
        AppStart.step("click 确定");

        assertTrue(AppStart.top() instanceof MainActivity);
        assertTrue(IwantServer.user("13812340001").vicePhone.matches("147\\d{8}"));
        assertEquals(IwantServer.user("13812340001").vicePhone, text("tv_number"));
    }

    @Test
    public void anExpiredSessionGetsNoNumber() {
        AppStart.logIn("13812340007");
        // Replacing the stored session code before the tile is tapped makes the order fail: the
        // dialog reports the failure and the server keeps no number.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("sc_cmnet_code", "sc_cmnet_code=00").commit();
        AppStart.step("click 安全小号");
        AppStart.step("click dual_btn_open");
        AppStart.step("click 确定");

        assertTrue(AppStart.top() instanceof DualOpenMain);
        assertEquals("安全小号开通失败，请稍后再试", text("dual_main_dialog_tv"));
        assertNull(IwantServer.user("13812340007").vicePhone);
    }

    @Test
    public void homeCopiesChangesAndClosesTheNumberAndKeepsTheRoamingSetting() {
        open("13812340002", "14700000002");
        assertTrue(AppStart.top() instanceof MainActivity);
        assertEquals("14700000002", text("tv_number"));

        // Copying puts the bare second number into the clipboard as the first item of the primary
        // clip.
        AppStart.step("click dual_copy_btn");
        assertEquals("14700000002", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // The hint button turns roaming on, both as CommonUtils reports it and in the tips text.
        AppStart.step("click dual_main_hint_btn1");
        assertTrue(CommonUtils.isRoaming(app));
        assertEquals(app.getString(com.ixmelio.iwant.R.string.dual_roaming_on), text("tv_roam_tips"));

        // Changing the number succeeds after confirmation and the server then holds a number other
        // than the old one; 知道了 closes the result dialog.
        AppStart.step("click dual_main_chagenum_btn");
        AppStart.step("click 确定");
        assertEquals("小号更换成功", text("dual_main_dialog_tv"));
        assertNotEquals("14700000002", IwantServer.user("13812340002").vicePhone);
        AppStart.step("click 知道了");

        // Closing the number sends the user back to the ordering screen and clears the server's
        // record.
        AppStart.step("click dual_main_killnum_btn");
        AppStart.step("click 确定");
        assertTrue(AppStart.top() instanceof DualOpenMain);
        assertEquals("立即开通", text("dual_btn_open"));
        assertNull(IwantServer.user("13812340002").vicePhone);
    }

    @Test
    public void dialPadFiltersTheContactsAndCallsThroughThePrefix() {
        contacts();
        open("13812340003", "14700000003");
        AppStart.step("click dual_bottom_dial");
        // Calling with an empty number only shows a toast.
        AppStart.step("click callp");
        assertEquals("请输入要拨打的号码", ShadowToast.getTextOfLatestToast());

        // Keys 1, 3 and 8 type 138, and of the four seeded numbers only 13800000001 starts with
        // 138, so the list has one row.
        for (String key : new String[] {"dialNum1", "dialNum3", "dialNum8"}) {
            AppStart.step("click " + key);
        }
        assertEquals("138", text("phone"));
        assertEquals(1, rows("contactList"));
        assertEquals("张三", text("TvDialContactName"));

        AppStart.step("click 张三");
        AppStart.step("click callp");
        // Picking the match fills its number, and the call goes out as 12553 followed by it: 12553
        // + 13800000001 = 1255313800000001, while the store keeps the bare number as its newest
        // key.
        assertEquals("1255313800000001", calls().get(0));
        assertEquals("13800000001", ((ContactKey) new TrumpetCallStore(app).loadNumbers().get(0)).getKey());
    }

    @Test
    public void contactsSearchByPinyinCallThroughThePrefixAndClearTheirCalls() {
        contacts();
        HostPhone.call("13800000001", CallLog.Calls.INCOMING_TYPE);
        HostPhone.call("13900000002", CallLog.Calls.MISSED_TYPE);
        open("13812340004", "14700000004");
        AppStart.step("click dual_bottom_contact");
        assertTrue(AppStart.top() instanceof ContactActivity);
        // Three rows for four numbers, because the two numbers under one name share a row and are
        // joined by a comma.
        assertEquals(3, rows("contact_list"));
        // The section letter of a row is the pinyin initial of its name, L here.
        assertEquals("L", text("alpha@李四"));
        assertEquals("13800000001,13700000003", text("number@张三"));

        // Typing pinyin narrows the list to the one matching name.
        AppStart.step("type search_edit zhang");
        assertEquals(1, rows("contact_list"));
        AppStart.step("click 张三");
        assertTrue(AppStart.top() instanceof ContactDetailActivity);
        // The detail shows both numbers of the contact but only the one incoming call; the missed
        // call belongs to another contact.
        assertEquals(2, rows("contactlistView"));
        assertEquals(1, rows("recordlistView"));

        AppStart.step("click btn_call");
        // A call through the prefix still counts as a call to this contact, so its records grow
        // from one to two.
        assertEquals("1255313800000001", calls().get(0));
        assertEquals(2, rows("recordlistView"));

        // Clearing here removes only this contact's calls, the prefixed one and the plain incoming
        // one, and leaves the other contact's missed call in the log.
        AppStart.step("click cleanrecord");
        AppStart.step("click 确定");
        assertEquals(0, rows("recordlistView"));
        assertEquals(List.of("13900000002"), calls());
    }

    @Test
    public void recordsMarkTheCallsThroughThePrefixAndClearTheLog() {
        contacts();
        // The store marks 13800000001 as dialled through the service, and the log holds both that
        // prefixed call and an incoming call from another contact.
        new TrumpetCallStore(app).saveNumber("13800000001", "1");
        HostPhone.call("13900000002", CallLog.Calls.INCOMING_TYPE);
        HostPhone.call("1255313800000001", CallLog.Calls.OUTGOING_TYPE);
        open("13812340005", "14700000005");
        AppStart.step("click dual_bottom_record");

        assertEquals(2, rows("recordlistView"));
        // Only the prefixed call shows the flag; the plain incoming call is listed under its
        // contact's name with the flag gone.
        assertEquals(View.VISIBLE, AppStart.find("recordflag@1255313800000001").getVisibility());
        assertEquals(View.GONE, AppStart.find("recordflag@李四").getVisibility());

        // Opening the prefixed call resolves it to the contact whose number follows the prefix.
        AppStart.step("click 1255313800000001");
        assertTrue(AppStart.top() instanceof ContactDetailActivity);
        assertEquals("张三", text("name"));
        AppStart.step("back");

        // Clearing from the records screen empties the whole call log, not only the prefixed
        // calls.
        AppStart.step("click cleanrecord");
        AppStart.step("click 确定");
        assertEquals(0, rows("recordlistView"));
        assertTrue(calls().isEmpty());
    }

    @Test
    public void theHashKeyReachesTheDialler() {
        open("13812340012", "14700000012");
        AppStart.step("click dual_bottom_dial");
        // Six keys type 10086#, with dialj giving the hash, and the call goes out as 12553
        // followed by that text, hash included.
        for (String key : new String[] {"dialNum1", "dialNum0", "dialNum0", "dialNum8", "dialNum6", "dialj"}) {
            AppStart.step("click " + key);
        }
        AppStart.step("click callp");
        assertEquals("1255310086#", calls().get(0));
    }

    @Test
    public void aDirectAfternoonCallShowsTheTwentyFourHourTimeAndTheWholeNumber() {
        HostPhone.install();
        // The store knows this number, which holds 12553 from its third digit, yet it does not
        // start with the prefix, so the row must show the whole number with no flag.
        new TrumpetCallStore(app).saveNumber("13812553000", "1");
        Calendar at = Calendar.getInstance();
        // An afternoon hour checks the 24-hour format: the row must read 14:05, not 02:05.
        at.set(2024, Calendar.MARCH, 7, 14, 5, 0);
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, "13812553000");
        v.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        v.put(CallLog.Calls.DATE, at.getTimeInMillis());
        v.put(CallLog.Calls.DURATION, 0);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        open("13812340008", "14700000008");
        AppStart.step("click dual_bottom_record");
        assertEquals("[03-07 14:05]", text("time"));
        assertEquals(View.GONE, AppStart.find("recordflag@13812553000").getVisibility());

        AppStart.step("click 13812553000");
        assertTrue(AppStart.top() instanceof ContactDetailActivity);
        assertEquals("13812553000", text("name"));
        assertEquals("[03-07 14:05]", text("time"));
    }

    @Test
    public void smsGoesOutThroughThePrefixAndSaysSentAndDelivered() {
        contacts();
        open("13812340006", "14700000006");
        AppStart.step("click dual_bottom_sms");
        // Sending with no recipient only shows a toast.
        AppStart.step("type dual_sms_et 你好");
        AppStart.step("click dual_sms_send_btn");
        assertEquals("请输入收信人号码", ShadowToast.getTextOfLatestToast());

        // Picking a contact fills the recipient field with the contact's name rather than its
        // number.
        AppStart.step("click dual_sms_contact_img");
        AppStart.step("click 李四");
        assertEquals("李四", text("dual_sms_contact_et"));
        AppStart.step("click dual_sms_send_btn");

        // HostPhone.SENT records each message as address, colon, body; the address is 10650000
        // followed by 13900000002, the picked contact's number.
        assertEquals(List.of("1065000013900000002: 你好"), HostPhone.SENT);
        // Both the sent and the delivered results are reported with their own toast.
        assertTrue(ShadowToast.showedToast("短信发送成功"));
        assertTrue(ShadowToast.showedToast("对方接收成功"));
    }
}
