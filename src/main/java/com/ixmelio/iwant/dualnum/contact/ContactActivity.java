/*
 * Shows the device's phone contacts as a searchable list with an alphabet index bar, plus a bottom
 * tab bar that switches to the app's other screens. onCreate first loads the previously dialed
 * numbers from TrumpetCallStore. It then starts an asynchronous query over every phone-number row,
 * ordered by the localized sort key, and hands the results to a ContactQueryHandler built with
 * this activity. The static helpers showContacts and filterContacts take the activity as an
 * argument and work on its package-visible fields: showContacts creates the adapter that
 * filterContacts later feeds, and filterContacts reads the full list held in contacts.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.dialing.DualDialMain;
import com.ixmelio.iwant.dualnum.record.RecordActivity;
import com.ixmelio.iwant.dualnum.sms.DualSmsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactActivity extends Activity implements View.OnClickListener {

	// 主布局
	ListView contactList;
	ContactClearEditText searchEdit;
	ContactAdapter adapter;
	ActivityHandler helper;
	ContactComparator comparator;
	ContactQuickAlphabeticBar alphabeticBar;

	/**
	 * Full, unfiltered contact list; filterContacts matches against it and, on empty input, hands
	 * this same list to the adapter.
	 */
	List contacts;
	/**
	 * Replaced in onCreate by the ContactKey entries read from the trumpetcall table, newest
	 * first.
	 */
	List trumpetNumbers = new ArrayList();

	Map indexMap = null;

	private AsyncQueryHandler queryHandler;

	// 底部
	private Button tabMain;
	private Button tabDial;
	private Button tabSms;
	private Button tabRecord;
	private Button tabContact;

	/**
	 * Stays empty unless the launching intent carries extras; then it takes the "comefrom" string,
	 * which is null when that key is absent.
	 */
	String comeFrom = "";

	/**
	 * 按姓名、姓名转换结果的前缀或号码筛选联系人，输入为空时显示全部
	 */
	static void filterContacts(ContactActivity activity, String text) {
		List list = new ArrayList();
		// An item is kept if any of three tests passes: the name contains the text,
		// helper.convert(name) starts with it, or the number contains it. For text "13", a contact
		// whose number is 0135 passes on the number alone.
		if (!TextUtils.isEmpty(text)) {
			list.clear();
			for (ContactItem item : (List<ContactItem>) activity.contacts) {
				String name = item.getName();
				String number = item.getNumber();
				if (name.indexOf(text) == -1
						&& !activity.helper.convert(name).startsWith(text)
						&& number.indexOf(text) == -1) {
					continue;
				}
				list.add(item);
			}
		} else {
			// Null or empty text shows everything; because Collections.sort below sorts in place,
			// this path reorders contacts itself rather than a copy.
			list = activity.contacts;
		}
		Collections.sort(list, activity.comparator);
		// Needs the adapter created by showContacts; if called earlier, adapter is still null.
		activity.adapter.setContacts(list);
	}

	/**
	 * 显示联系人列表并初始化字母索引栏
	 */
	static void showContacts(ContactActivity activity, List list) {
		// Each call builds a new adapter around list and rebinds the alphabet bar to the same
		// ListView.
		activity.adapter = new ContactAdapter(activity, list,
				activity.alphabeticBar);
		activity.contactList.setAdapter(activity.adapter);
		activity.alphabeticBar.bindActivity(activity);
		activity.alphabeticBar.setListView(activity.contactList);
		// Uses the bar's current measured height, which Android reports as 0 until the bar has
		// been laid out.
		activity.alphabeticBar.setBarHeight(activity.alphabeticBar.getHeight());
		activity.alphabeticBar.setVisibility(View.VISIBLE);
		activity.contactList
				.setOnItemClickListener(new ContactItemClickListener(activity));
	}

	@Override
	public void onClick(View v) {
		// Every handled tab brings its screen to the front and finishes this one. The contact tab
		// has a listener but no case here, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.dual_bottom_main:
			Intent toMainActivity = new Intent(ContactActivity.this,
					MainActivity.class);
			toMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toMainActivity);
			ContactActivity.this.finish();
			break;
		case R.id.dual_bottom_dial:
			Intent toDialMainActivity = new Intent(ContactActivity.this,
					DualDialMain.class);
			toDialMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toDialMainActivity);
			ContactActivity.this.finish();
			break;
		case R.id.dual_bottom_sms:
			Intent toSmsActivity = new Intent(ContactActivity.this,
					DualSmsActivity.class);
			toSmsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toSmsActivity);
			ContactActivity.this.finish();
			break;
		case R.id.dual_bottom_record:
			Intent toRecordActivity = new Intent(ContactActivity.this,
					RecordActivity.class);
			toRecordActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toRecordActivity);
			ContactActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual_contact_fragment);
		// 获取传递的值
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			comeFrom = bundle.getString("comefrom");
		}

		// 初始化布局
		contactList = (ListView) findViewById(R.id.contact_list);
		alphabeticBar = (ContactQuickAlphabeticBar) findViewById(R.id.fast_scroller);

		tabMain = (Button) findViewById(R.id.dual_bottom_main);
		tabDial = (Button) findViewById(R.id.dual_bottom_dial);
		tabSms = (Button) findViewById(R.id.dual_bottom_sms);
		tabRecord = (Button) findViewById(R.id.dual_bottom_record);
		tabContact = (Button) findViewById(R.id.dual_bottom_contact);

		tabMain.setOnClickListener(this);
		tabDial.setOnClickListener(this);
		tabSms.setOnClickListener(this);
		tabRecord.setOnClickListener(this);
		tabContact.setOnClickListener(this);

		// Marks the contact tab as the current screen.
		tabContact.setBackgroundResource(R.drawable.dual_tab_contacts_focus);

		// 加载拨打过的号码
		TrumpetCallStore store = new TrumpetCallStore(this);
		// Read synchronously from SQLite before the contact query starts.
		trumpetNumbers = store.loadNumbers();

		// 获取所有的联系人
		queryHandler = new ContactQueryHandler(this, getContentResolver());
		helper = ActivityHandler.getInstance();
		// The query started below uses token 0, no cookie and no selection, so one row comes back
		// per phone number of every contact, in localized sort-key order.
		comparator = new ContactComparator();

		// 联系人Uri；RawContacts.CONTENT_URI为裸数据Uri
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// 查询的字段
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// 按照sort_key升序查詢
		queryHandler.startQuery(0, null, uri, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Back opens MainActivity without the reorder flag the tabs use and closes this
			// screen; for every key, handled or not, the method returns false.
			startActivity(new Intent(ContactActivity.this, MainActivity.class));
			ContactActivity.this.finish();
		}
		return false;
	}

}
