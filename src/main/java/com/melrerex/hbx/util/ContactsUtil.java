/*
 * Gathers name and number pairs from the device contacts provider and then from the SIM contacts
 * uri, with phone entries placed ahead of SIM entries in one list. On API 23 and above it reads
 * only when READ_CONTACTS is granted; otherwise it shows a dialog pointing to the system settings.
 * Entries are not deduplicated, so a contact stored on both the phone and the SIM, or a contact
 * with two numbers, yields several entries.
 */
package com.melrerex.hbx.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.TextUtils;

import com.melrerex.hbx.entity.game.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Both readers use PHONES_PROJECTION, so in each cursor column 0 is read as the display name and
 * column 1 as the number.
 */
public class ContactsUtil {

    // 查询的列：显示名称、电话号码
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME,Phone.NUMBER};

    // 联系人的显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 得到手机通讯录联系人信息
     **/
    public static List<Contacts> getContacts(final Context context) {
        List<Contacts> contacts = new ArrayList<>();
        // Runtime permission checks exist from API 23; below that level the permission is granted
        // at install time, and the providers are queried directly.
        if (Build.VERSION.SDK_INT>=23){
            int hasAuth = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (hasAuth == PackageManager.PERMISSION_GRANTED){
                List<Contacts> phoneContacts = getPhoneContacts(context);//手机联系人
                List<Contacts> SIMContacts = getSIMContacts(context);   //SIM卡上的联系人
                if (phoneContacts != null) {contacts.addAll(phoneContacts);}
                if (SIMContacts != null){contacts.addAll(SIMContacts);}
            }else {
                // No contacts are added in this branch, so the caller gets an empty list while the
                // dialog asks the user to turn on the contacts permission.
                DialogFactory.showNegativeYesNoDialog(context, "请在设置里面，打开读取联系人权限。再到好友-邀请好友中，同步手机通讯录！", false, new IDialog() {
                    @Override
                    public void doCancel() {}
                    @Override
                    public void doOk() {
                        // Opens the general system settings screen, not this app's details page.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
            }
        }else {//6.0 版本以下
            List<Contacts> phoneContacts = getPhoneContacts(context);//手机联系人
            List<Contacts> SIMContacts = getSIMContacts(context);//SIM卡上的联系人
            if (phoneContacts != null) {contacts.addAll(phoneContacts);}
            if (SIMContacts != null){contacts.addAll(SIMContacts);}
            if (contacts.size()<=0){}
        }

        // May be empty when the permission is missing, when the queries fail, or when no row has a
        // number.
        return contacts;
    }


    //获取系统通讯录
    private static List<Contacts> getPhoneContacts(Context context) {
        List<Contacts> contacts_list = new ArrayList<>();
        //得到ContentResolver对象
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = null;
        //取得电话本中开始一项的光标
        try {
            // A null selection, null arguments and a null sort order return every phone row in the
            // provider's default order. A thrown exception is printed and leaves phoneCursor null,
            // which gives an empty list.
            phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION,
                    null,null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) {
                    // TextUtils.isEmpty is true for both null and "", so rows without a number are
                    // skipped; the name is not checked and is stored as it is, even when null.
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                Contacts contacts = new Contacts();
                contacts.setName(contactName);
                contacts.setMobile(phoneNumber);

                contacts_list.add(contacts);
            }
            phoneCursor.close();
        }
        return contacts_list;
    }

    //获取SIM卡通讯录
    private static List<Contacts> getSIMContacts(Context context) {
        List<Contacts> contacts_list = new ArrayList<>();
        //得到ContentResolver对象
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = null;
        try {
            // Reads the SIM uri with the same projection and index constants as the phone query; a
            // failed query leaves this list empty.
            phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,null, null);
        } catch (Exception e) {
           e.printStackTrace();
        }

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                Contacts contacts = new Contacts();
                contacts.setName(contactName);
                contacts.setMobile(phoneNumber);
                contacts_list.add(contacts);

            }

            phoneCursor.close();
        }
        return contacts_list;
    }
}
