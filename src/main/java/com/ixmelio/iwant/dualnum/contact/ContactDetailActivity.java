/*
 * Shows one contact or dialed number: its phone numbers and its call-log entries. It also offers
 * actions to dial through a prefix, edit or create the contact, and delete its call history.
 * onCreate reads the intent extras and wires the views; onResume then starts the asynchronous
 * queries each time the screen returns, choosing what to query by where the user came from. A
 * caller from the record screen supplies a number, which is stripped of either prefix and looked
 * up. Otherwise a contact id selects that contact's phones, and recordNumber, possibly
 * comma-separated, selects call-log rows. Each number is searched as given and with the 12553 and
 * 02812553 prefixes, and deleteCallLogs removes the same three forms.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.DualNumState;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.dialing.DualDialMain;
import com.ixmelio.iwant.dualnum.record.RecordActivity;
import com.ixmelio.iwant.dualnum.sms.DualSmsActivity;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactDetailActivity extends Activity implements View.OnClickListener {

	// 主布局
	TextView cleanRecordView;
	TextView nameView;
	private TextView editView;
	private ImageView backButton;

	/**
	 * Number or comma-separated numbers from the extras. In the record path onResume strips its
	 * prefix in place, and the edit action prefills it when no contact exists.
	 */
	String recordNumber;
	/**
	 * Contact id as a string; null or empty means the number has no saved contact.
	 */
	String contactId;
	/**
	 * Holds the last split of a comma-separated number and is overwritten by both onResume and
	 * deleteCallLogs.
	 */
	String[] numberArray = new String[0];
	String cachedName;

	String displayName;
	/** The name shown when it had to be trimmed: quotes or a call prefix cut off. */
	String lookupKey;
	String contactNumber;

	List numbers;
	/**
	 * Recreated empty on every onResume and cleared by deleteCallLogs.
	 */
	List callRecords;
	List phoneList;

	ListView recordList;
	CallLogAdapter recordAdapter;

	ListView contactList;
	NumberListAdapter contactAdapter;

	// 底部
	private Button tabMain;
	private Button tabDial;
	private Button tabSms;
	private Button tabRecord;
	private Button tabContact;

	private Map nameCache = null;

	private LinearLayout dialogTopLayout;
	private LinearLayout dialogBottomLayout;
	private Button dialogButton;
	private Button dialogSureButton;
	private Button dialogCancelButton;
	private TextView dialogMessageView;

	private AsyncQueryHandler recordQueryHandler;
	private AsyncQueryHandler contactQueryHandler;

	/**
	 * Rebuilt on each tap of the clean button and kept in a package-visible field.
	 */
	Dialog cleanDialog;

	/**
	 * Taken from the "comefrom" extra; the value "record" selects the number lookup in onResume.
	 */
	private String sourcePage; // 用于记录用户进入该页面来源
	
	/**
	 * Set in onCreate; mainBtnClick reads its on value as the flag saved with each dialed number.
	 */
	private DualNumState settings;

	/**
	 * 查询最近所有拨叫记录
	 * 
	 * @param number
	 */
	private void queryCallLog(String number) {
		// 查询所有联系人的Uri
		Uri uri = CallLog.Calls.CONTENT_URI;

		// 查询的字段
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
				CallLog.Calls._ID };

		// Exact match on the stored number, so each prefixed form needs its own query. Rows come
		// back in the call log's default order, newest first.
		String where = CallLog.Calls.NUMBER + " = ?";
		String[] selectionArgs = new String[] { number };

		// Uses whatever handler recordQueryHandler holds at that moment, so callers assign it
		// before each call.
		recordQueryHandler.startQuery(0, null, uri, projection, where,
				selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER);

	}

	/**
	 * 显示通话记录
	 */
	static void showCallRecords(ContactDetailActivity activity, List list) {
		// Replaces any earlier adapter with one built over list.
		activity.recordAdapter = new CallLogAdapter(activity, list);
		activity.recordList.setAdapter(activity.recordAdapter);
	}

	/**
	 * 显示联系人号码
	 */
	static void showNumbers(ContactDetailActivity activity, List list) {
		activity.contactAdapter = new NumberListAdapter(activity, list);
		activity.contactList.setAdapter(activity.contactAdapter);
	}

	/**
	 * 删除号码（逗号分隔）及其加前缀号码的通话记录，并清空列表
	 */
	static void deleteCallLogs(ContactDetailActivity activity, String number) {
		ContentResolver resolver = activity.getContentResolver();
		// A null or empty number deletes nothing, but the list below is still cleared and the
		// button still disabled.
		if (number != null && !"".equals(number)) {
			// For "111,222" six deletes run: 111, 222, 12553111, 12553222, 02812553111 and
			// 02812553222.
			if (number.indexOf(",") >= 0) {
				activity.numberArray = number.split(",");
				for (int i = 0; i < activity.numberArray.length; i++) {
					String item = activity.numberArray[i];
					resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
							new String[] { item });
				}
				for (int i = 0; i < activity.numberArray.length; i++) {
					String item = "12553" + activity.numberArray[i];
					resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
							new String[] { item });
				}
				for (int i = 0; i < activity.numberArray.length; i++) {
					String item = "02812553" + activity.numberArray[i];
					resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
							new String[] { item });
				}
			} else {
				resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
						new String[] { number });
				resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
						new String[] { "12553" + number });
				resolver.delete(CallLog.Calls.CONTENT_URI, "number=?",
						new String[] { "02812553" + number });
			}
		}
		// Needs callRecords from onResume and recordAdapter from showCallRecords; if either is
		// still null, this throws.
		activity.callRecords.clear();
		activity.recordAdapter.notifyDataSetChanged();
		// Grays out and disables the clean button once the list is empty.
		activity.cleanRecordView
				.setBackgroundResource(R.drawable.dual_button_long_gray);
		activity.cleanRecordView.setEnabled(false);
	}

	public void mainBtnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_call_tip:
		case R.id.btn_call:
			// The tapped view's tag carries the number to dial; a null or blank tag does nothing.
			String realNumber = (String) view.getTag();
			if (realNumber != null && realNumber.trim().length() > 0) {
				//保存双号
				TrumpetCallStore store = new TrumpetCallStore(this);
				// Every dial appends a row to the trumpetcall table, even for a number already
				// stored.
				store.saveNumber(realNumber, settings.getOnValue());
				
				Intent intent = null;
				// When CommonUtils.isRoaming is true the 02812553 prefix is used, otherwise 12553.
				// The number is URI-encoded and appended, so at home 13800000000 becomes
				// tel:1255313800000000.
				if (CommonUtils.isRoaming(this)) {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ "02812553" + Uri.encode(realNumber)));
				} else {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ "12553" + Uri.encode(realNumber)));
				}
				// ACTION_CALL places the call without a confirmation step and needs the CALL_PHONE
				// permission.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			// With no contact id, the system insert screen opens with the number prefilled under
			// the "phone" extra; otherwise the existing contact opens for editing.
			if (contactId == null || "".equals(contactId)) {
				Intent intent = new Intent(
						ContactsContract.Intents.Insert.ACTION,
						Uri.withAppendedPath(
								Uri.parse("content://com.android.contacts"),
								"contacts"));
				intent.putExtra("phone", recordNumber);
				startActivity(intent);
			} else {
				Uri toContactUri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI,
						Integer.parseInt(contactId));
				Intent toContactIntent = new Intent("android.intent.action.EDIT");
				toContactIntent.setData(toContactUri);
				startActivity(toContactIntent);
			}
			break;
		case R.id.cleanrecord:
			// 清除拨号记录
			cleanDialog = new Dialog(this, R.style.MyDialog);
			cleanDialog.setContentView(R.layout.dual_main_dialog);
			dialogTopLayout = (LinearLayout) cleanDialog
					.findViewById(R.id.dual_main_dialog_l1);
			dialogBottomLayout = (LinearLayout) cleanDialog
					.findViewById(R.id.dual_main_dialog_l2);
			dialogButton = (Button) cleanDialog
					.findViewById(R.id.dual_main_dialog_btn);
			dialogSureButton = (Button) cleanDialog
					.findViewById(R.id.dual_main_dialog_sure);
			dialogCancelButton = (Button) cleanDialog
					.findViewById(R.id.dual_main_dialog_cancel);
			dialogMessageView = (TextView) cleanDialog
					.findViewById(R.id.dual_main_dialog_tv);

			// Hides the dialog's top section and shows the bottom one, which holds the confirm and
			// cancel buttons.
			dialogTopLayout.setVisibility(View.GONE);
			dialogBottomLayout.setVisibility(View.VISIBLE);

			dialogMessageView.setText(R.string.dual_record_dialog);

			// Confirm and cancel are handled by separate listener objects that receive this
			// activity.
			dialogSureButton.setOnClickListener(new ContactDetailSaveListener(
					this));
			dialogCancelButton.setOnClickListener(new DialogDismissListener(
					this));
			cleanDialog.show();
			break;
		// Each bottom tab brings its screen to the front and finishes this one; here the contact
		// tab is handled too and returns to the list.
		case R.id.dual_bottom_main:
			Intent toMainActivity = new Intent(ContactDetailActivity.this,
					MainActivity.class);
			toMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toMainActivity);
			ContactDetailActivity.this.finish();
			break;
		case R.id.dual_bottom_dial:
			Intent toDialMainActivity = new Intent(ContactDetailActivity.this,
					DualDialMain.class);
			toDialMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toDialMainActivity);
			ContactDetailActivity.this.finish();
			break;
		case R.id.dual_bottom_sms:
			Intent toSmsActivity = new Intent(ContactDetailActivity.this,
					DualSmsActivity.class);
			toSmsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toSmsActivity);
			ContactDetailActivity.this.finish();
			break;
		case R.id.dual_bottom_record:
			Intent toRecordActivity = new Intent(ContactDetailActivity.this,
					RecordActivity.class);
			toRecordActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toRecordActivity);
			ContactDetailActivity.this.finish();
			break;
		case R.id.dual_bottom_contact:
			Intent toContactActivity = new Intent(ContactDetailActivity.this,
					ContactActivity.class);
			toContactActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(toContactActivity);
			ContactDetailActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		// requestWindowFeature must run before setContentView, or Android throws; the screen is
		// shown fullscreen and without a title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dual_contact_detail);

		// 初始化主布局控件
		recordList = (ListView) findViewById(R.id.recordlistView);
		contactList = (ListView) findViewById(R.id.contactlistView);

		// 清除拨号记录按钮
		cleanRecordView = (TextView) findViewById(R.id.cleanrecord);
		cleanRecordView.setOnClickListener(this);
		// 编辑按钮
		editView = (TextView) findViewById(R.id.edit);
		editView.setOnClickListener(this);
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// 联系人姓名
		nameView = (TextView) findViewById(R.id.name);

		// 获取传递的值
		Bundle bundle2 = getIntent().getExtras();
		// Without extras, all four values stay null, and onResume then starts no queries.
		if (bundle2 != null) {
			cachedName = bundle2.getString("cachedName");
			recordNumber = bundle2.getString("recordNumber");
			contactId = bundle2.getString("contactId");
			sourcePage = bundle2.getString("comefrom");
		}

		// 初始化底部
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
		tabContact.setBackgroundResource(R.drawable.dual_tab_contacts_focus);
		
		// Must be set before mainBtnClick runs, since that method reads it without a check.
		settings = DualNumState.getInstance();

	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Back only finishes this screen and opens no other one; the method returns false for
			// every key.
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fresh lists on each resume; the queries below are started again every time the screen
		// returns, for example after the edit screen.
		phoneList = new ArrayList();
		callRecords = new ArrayList();

		// The record path requires recordNumber to be non-null, since it is dereferenced without a
		// check.
		if ("record".equals(sourcePage)) { // 双号通话记录传递过来
			// Strips the prefix in place: 0281255313800000000 loses 8 characters and
			// 1255313800000000 loses 5, both leaving 13800000000. recordNumber keeps the stripped
			// form for later resumes and for the edit action.
			if (recordNumber.startsWith("02812553")) {
				recordNumber = recordNumber.substring(8, recordNumber.length());
			} else if (recordNumber.startsWith("12553")) {
				recordNumber = recordNumber.substring(5, recordNumber.length());
			}

			// 查询联系人
			contactQueryHandler = new DetailContactQueryHandler(this,
					getContentResolver());

			// DATA1 is the phone number column, so this finds contacts that hold exactly the
			// stripped number.
			String selection = ContactsContract.CommonDataKinds.Phone.DATA1
					+ "=?";
			String[] selectionArgs = new String[] { recordNumber };

			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] projection = {
					ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
					ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
			contactQueryHandler.startQuery(0, null, uri, projection, selection,
					selectionArgs,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
							+ " COLLATE LOCALIZED asc");

			// 初始化通话记录
			recordQueryHandler = new CallLogQueryHandler(this,
					getContentResolver());
			// Three queries, each on its own new handler: the bare number, then with 12553, then
			// with 02812553.
			queryCallLog(recordNumber);

			recordQueryHandler = new CallLogQueryHandler(this,
					getContentResolver());
			queryCallLog("12553" + recordNumber);

			recordQueryHandler = new CallLogQueryHandler(this,
					getContentResolver());
			queryCallLog("02812553" + recordNumber);

		} else if (contactId != null && !"".equals(contactId)) {

			// 查询联系人
			contactQueryHandler = new DetailContactQueryHandler(this,
					getContentResolver());
			// 联系人Uri；RawContacts.CONTENT_URI为裸数据Uri
			String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
					+ "=?";
			// Selects every phone row of the given contact.
			String[] selectionArgs = new String[] { contactId };
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// 查询的字段
			String[] projection = {
					ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
					ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
			// 按照sort_key升序查詢
			contactQueryHandler.startQuery(0, null, uri, projection, selection,
					selectionArgs,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
							+ " COLLATE LOCALIZED asc");

			// With a contact id but no recordNumber, only the contact's phones are queried and no
			// call-log query runs.
			if (recordNumber != null && !"".equals(recordNumber)) {

				if (recordNumber.indexOf(",") >= 0) {
					// All bare numbers are queried first, then all with 12553, then all with
					// 02812553; each query gets a new handler.
					numberArray = recordNumber.split(",");

					for (int i = 0; i < numberArray.length; i++) {
						String number = numberArray[i];
						recordQueryHandler = new CallLogQueryHandler(this,
								getContentResolver());
						queryCallLog(number);
					}

					for (int i = 0; i < numberArray.length; i++) {
						String number = "12553" + numberArray[i];
						recordQueryHandler = new CallLogQueryHandler(this,
								getContentResolver());
						queryCallLog(number);
					}

					for (int i = 0; i < numberArray.length; i++) {
						String number = "02812553" + numberArray[i];
						recordQueryHandler = new CallLogQueryHandler(this,
								getContentResolver());
						queryCallLog(number);
					}
				} else {
					// 初始化通话记录
					recordQueryHandler = new CallLogQueryHandler(this,
							getContentResolver());
					queryCallLog(recordNumber);

					recordQueryHandler = new CallLogQueryHandler(this,
							getContentResolver());
					queryCallLog("12553" + recordNumber);

					recordQueryHandler = new CallLogQueryHandler(this,
							getContentResolver());
					queryCallLog("02812553" + recordNumber);
				}

			}

		}

	}

}
