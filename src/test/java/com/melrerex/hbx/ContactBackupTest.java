/*
 * Drives the contact backup page against ContactCloud and the phone's contact book in HostPhone.
 * It covers the local and cloud counts, upload and download, the modes picked on the settings
 * page, an expired sync session, and the contacts permission request. backupPage seeds three
 * contacts and logs in; after each step, the page's counts and the cloud book for that number are
 * compared. Each test uses its own number, because ContactCloud keeps a book for every number
 * across tests.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostPhone;
import com.melrerex.hbx.activity.my.icloud.AddressBookActivity;
import com.melrerex.hbx.activity.my.icloud.IcloudSetupActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ContactCloud;

/** The contact backup (通讯录备份) of the My tab: the counts, upload and download as the user's modes say. */
public class ContactBackupTest extends HbxTest {


    /** The phone's and the cloud's counts as the page shows them. */
    static String counts() {
        // Local count, then cloud count, space separated, so one assertion checks both; for
        // example "3 0" before any upload.
        return text("tvLocal") + " " + text("tvRemote");
    }

    /** Logs in with three contacts on the phone and opens the backup page from the My tab. */
    static void backupPage(String phone) {
        HostPhone.contact("张三", "13800000001");
        HostPhone.contact("李四", "13800000002");
        HostPhone.contact("王五", "13800000003");
        // loggedIn registers the number before logging in, so any fresh number works with this
        // fixed password.
        loggedIn(phone, "secret15");
        step("click ivGift", "click ivGuide", "click my", "click 通讯录备份");
    }

    @Test
    public void backupShowsTheCountsUploadsThenDownloadsADeletedContactBack() {
        backupPage("13900001501");
        assertTrue(top() instanceof AddressBookActivity);
        assertEquals("3 0", counts());
        // No sync has happened yet, so the last-sync time is blank.
        assertEquals("", text("tvTime"));
        step("click btnUpload");
        assertEquals("同步完成", toast());
        // the progress, hidden again with the spinner, ended at the cloud's reply
        assertEquals("100%", text("tvPercent"));
        assertEquals("3 3", counts());
        assertFalse(text("tvTime").isEmpty());
        assertEquals(Arrays.asList("张三", "李四", "王五"), ContactCloud.book("13900001501").names());
        // Deleting a contact and reopening the page reloads the local count, so the phone now
        // shows one fewer than the cloud.
        step("delcontact 王五", "back", "click 通讯录备份");
        assertEquals("2 3", counts());
        step("click btnDownload");
        // No dialog opens here: the download puts the missing contact back directly.
        assertEquals("3 3", counts());
        assertEquals("张三 13800000001; 李四 13800000002; 王五 13800000003", HostPhone.contacts());
    }

    @Test
    public void settingsKeepTheModesThatTheBackupThenFollows() {
        backupPage("13900001505");
        step("click ibRight");
        assertTrue(top() instanceof IcloudSetupActivity);
        step("click 默认下载方式", "click 云端通讯录与手机合并", "click 确定");
        step("click 默认上传方式", "click 每次手动选择", "click 确定");
        // The settings are stored on the cloud book as numbers: the merge download choice is 2,
        // and the choose-each-time upload choice is 3.
        assertEquals(2, ContactCloud.book("13900001505").downloadStatus);
        assertEquals(3, ContactCloud.book("13900001505").uploadStatus);
        step("back", "click btnUpload");
        // Upload mode 3 asks on every upload which way to sync.
        assertTrue(AppStart.dialog().isShowing() && AppStart.find("请选择同步方式").isShown());
        // With download mode 2, the phone keeps the contact added locally and regains the deleted
        // one, giving four.
        step("click 确定", "delcontact 王五", "contact 赵六 13800000004", "back", "click 通讯录备份", "click btnDownload");
        assertEquals("张三 13800000001; 李四 13800000002; 王五 13800000003; 赵六 13800000004", HostPhone.contacts());
    }

    @Test
    public void aCancelledChoiceIsNotSaved() {
        backupPage("13900001507");
        step("click ibRight", "click 默认上传方式", "click 手机通讯录与云端合并", "click 取消", "click 默认上传方式", "click 确定");
        // The cancelled pick is dropped, and confirming the reopened dialog keeps the stored
        // upload mode, 1.
        assertEquals(1, ContactCloud.book("13900001507").uploadStatus);
    }

    @Test
    public void askedDownloadMergesOrCoversAsTheDialogIsTicked() {
        // Setting the mode on the cloud book before login makes the page ask on each download.
        ContactCloud.book("13900001502").downloadStatus = 3;
        backupPage("13900001502");
        // The first upload puts the three seeded contacts in the cloud; the phone then loses one
        // contact and gains another.
        step("click btnUpload", "delcontact 王五", "contact 赵六 13800000004", "back", "click 通讯录备份");
        step("click btnDownload", "click 合并", "click 确定");
        assertEquals("张三 13800000001; 李四 13800000002; 王五 13800000003; 赵六 13800000004", HostPhone.contacts());
        // Four on the phone after the merge, and still three in the cloud, since a download
        // uploads nothing.
        assertEquals("4 3", counts());
        step("click btnDownload", "click 取消");
        // Cancelling the dialog changes neither side.
        assertEquals("4 3", counts());
        // the dialog opens on cover: the cloud's contacts replace the phone's
        step("click btnDownload", "click 确定");
        assertEquals("张三 13800000001; 李四 13800000002; 王五 13800000003", HostPhone.contacts());
        assertEquals("3 3", counts());
    }

    @Test
    public void askedUploadMergesOrCoversAsTheDialogIsTicked() {
        ContactCloud.book("13900001503").uploadStatus = 3;
        backupPage("13900001503");
        // Merge on the first upload fills the empty cloud book with the three seeded contacts.
        step("click btnUpload", "click 合并", "click 确定");
        assertEquals("3 3", counts());
        // The phone now holds one contact fewer, plus an existing name with a new number.
        step("delcontact 王五", "contact 张三 13900001503", "back", "click 通讯录备份");
        step("click btnUpload", "click 合并", "click 确定");
        // 张三 with his second number is another contact than the one the cloud has
        assertEquals(Arrays.asList("张三", "张三", "李四", "王五"), ContactCloud.book("13900001503").names());
        step("click btnUpload", "click 覆盖", "click 确定");
        // Cover replaces the cloud book with the phone's two contacts.
        assertEquals(Arrays.asList("张三", "李四"), ContactCloud.book("13900001503").names());
        assertEquals("2 2", counts());
    }

    @Test
    public void aSyncWhoseSessionTheCloudRefusesSaysSoAndChangesNothing() throws Exception {
        backupPage("13900001506");
        // The page's Auth field is private, so reflection reaches it to set a session value the
        // cloud refuses.
        Field auth = AddressBookActivity.class.getDeclaredField("mAuth");
        auth.setAccessible(true);
        ((Auth) auth.get(top())).setSession("ended");
        step("click btnUpload");
        assertEquals("同步会话已失效，请重新进入通讯录备份", text("tvContent"));
        // The refused upload leaves the cloud book empty.
        assertTrue(ContactCloud.book("13900001506").names().isEmpty());
    }

    @Test
    public void thePageAsksForTheContactsFirstAndClosesWhenRefused() {
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        HostPhone.contact("张三", "13800000001");
        loggedIn("13900001504", "secret15");
        step("click ivGift", "click ivGuide", "click my");
        // Both permissions are denied before the page opens, so the page must request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(contacts);
        step("click 通讯录备份");
        Activity page = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                Arrays.asList(asked.requestedPermissions));
        // Allow: the page loads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        // The result is passed in by hand, using the request code and permissions the page asked
        // with.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppStart.settle(2000);
        // Only the single seeded contact is on the phone, and nothing has been uploaded for this
        // number.
        assertEquals("1 0", counts());
        // the next time, Deny: it says so and closes
        step("back");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(contacts);
        step("click 通讯录备份");
        page = top();
        // Reuses the first request's code and permissions to answer the second request with a
        // denial.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppStart.settle(1000);
        assertEquals("您有权限未授予，无法使用该功能！", text("tvContent"));
        step("click tvYes");
        // Confirming the notice closes the page.
        assertFalse(top() instanceof AddressBookActivity);
    }
}
