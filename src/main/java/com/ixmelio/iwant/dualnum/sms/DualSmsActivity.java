/*
 * Composes a text message to a number and sends it with a prefix chosen by whether the phone is
 * roaming. A contact chosen in ContactActivity comes back through DualNumState and is read in
 * onResume. On send, onClick settles the number, stores it with TrumpetCallStore, and sendSms
 * shows a shared progress dialog before handing the text to SmsManager. Receivers registered in
 * onCreate and released in onDestroy get the sent and delivered broadcasts, and the sent one
 * dismisses that dialog. The bottom tab buttons switch to the other screens and finish this one.
 */
package com.ixmelio.iwant.dualnum.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.DualNumState;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.util.ProgressDialogHolder;
import com.ixmelio.iwant.dualnum.contact.ContactActivity;
import com.ixmelio.iwant.dualnum.dialing.DualDialMain;
import com.ixmelio.iwant.dualnum.record.RecordActivity;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.List;

public class DualSmsActivity extends Activity implements View.OnClickListener {

	private EditText contactEditText;
	private EditText contentEditText;
	private Button sendButton;
	private Button backButton;
	private TextView contactImage;
	
    // tab buttons
    private Button mainTabButton, dialTabButton, recordTabButton, contactTabButton;

	/**
	 * Passed as the comefrom extra when ContactActivity is opened to pick a contact.
	 */
	private String comeFrom = "comefromsms";
	/**
	 * Empty until a number is picked in onResume or taken from the contact field on send. A picked
	 * number is used only while the contact field still shows the picked text.
	 */
	private String phoneNumber = "";

	/** Text placed in the contact field by the last pick in onResume. */
	private String pickedContact = "";
		
	/**
	 * These action strings build both the PendingIntents in sendSms and the IntentFilters in
	 * onCreate, so changing only one side stops the receivers from firing.
	 */
	String sentSmsAction = "SENT_SMS_ACTION";
	String deliveredSmsAction = "DELIVERED_SMS_ACTION";
	
	private BroadcastReceiver sentReceiver = new SmsSendReceiver(this);
	private BroadcastReceiver deliveredReceiver = new SmsDeliveryReceiver(this);
	
	/**
	 * When mess is not null it replaces the default loading text. The dialog is kept in
	 * ProgressDialogHolder so that SmsSendReceiver can dismiss it from its broadcast.
	 */
	private void sendSms(String mobile, String message, String mess)
	{
		if (mess == null) {
			ProgressDialogHolder.progressDialog = new ProgressDialog(this);
			ProgressDialogHolder.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			ProgressDialogHolder.progressDialog.setTitle(null);
			ProgressDialogHolder.progressDialog.setIcon(null);
			ProgressDialogHolder.progressDialog.setMessage("加载中，请稍等...");
			ProgressDialogHolder.progressDialog.setCancelable(false);
			ProgressDialogHolder.progressDialog.setCanceledOnTouchOutside(false);
			ProgressDialogHolder.progressDialog.setIndeterminate(false);
			ProgressDialogHolder.progressDialog.show();
		} else {
			ProgressDialogHolder.progressDialog = new ProgressDialog(this);
			ProgressDialogHolder.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			ProgressDialogHolder.progressDialog.setCancelable(false);
			ProgressDialogHolder.progressDialog.setTitle(null);
			ProgressDialogHolder.progressDialog.setIcon(null);
			ProgressDialogHolder.progressDialog.setMessage(mess);
			ProgressDialogHolder.progressDialog.setCanceledOnTouchOutside(false);
			ProgressDialogHolder.progressDialog.setIndeterminate(false);
			ProgressDialogHolder.progressDialog.show();
		}
		SmsManager smsManager = SmsManager.getDefault();
		// Request code 0 with identical intents means every call gets the same PendingIntent pair,
		// matching the filters registered in onCreate.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(sentSmsAction), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(deliveredSmsAction), 0);
		
		// Text longer than 70 characters is split by divideMessage, and each part is sent with the
		// same intents, so a long message triggers one sent broadcast per part and the first of
		// them dismisses the dialog.
		if (message.length() > 70) {
			List<String> msgs = smsManager.divideMessage(message);

			for (String msg : msgs) {
				smsManager.sendTextMessage(mobile, null, msg, sentPI,
						deliveredPI);
			}
		} else {
			smsManager
					.sendTextMessage(mobile, null, message, sentPI, deliveredPI);
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dual_sms_back:
				finish();
				break;
			case R.id.dual_sms_send_btn:
				// The typed number is used when no contact was picked or the field was edited since.
				if (phoneNumber.equals("") || !contactEditText.getText().toString().equals(pickedContact)) {
					phoneNumber = contactEditText.getText().toString();
				}
				// An empty recipient field shows the dual_sms_address_false toast and an empty
				// body shows the dual_sms_contact_false toast; in either case nothing is stored or
				// sent.
				if (contactEditText.getText().toString() != null && !contactEditText.getText().toString().equals("")) {
					if (!contentEditText.getText().toString().equals("")) {
						// The number is saved before sending, so it is stored even if the send
						// later fails.
						new TrumpetCallStore(this).saveNumber(phoneNumber, DualNumState.getInstance().getOffValue());

						// The roaming check decides which prefix goes in front of the number; the
						// passed message replaces the default dialog text.
						if (CommonUtils.isRoaming(this)) {
							sendSms("02810650000" + phoneNumber, contentEditText
									.getText().toString(), "短信正在发送...");
						} else {
							sendSms("10650000" + phoneNumber, contentEditText
									.getText().toString(), "短信正在发送...");
						}
					} else {
						Toast.makeText(this, R.string.dual_sms_contact_false,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.dual_sms_address_false,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.dual_sms_contact_img:
				Intent intent = new Intent();
				intent.setClass(this, ContactActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("comefrom", comeFrom);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.dual_bottom_main:{
				// REORDER_TO_FRONT brings an existing instance of the target forward instead of
				// stacking a new one, and finish drops this screen; the other tabs follow the same
				// pattern.
				Intent intentMain = new Intent(this, MainActivity.class);
				intentMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentMain);
				finish();
				
				break;
			}
			case R.id.dual_bottom_dial:{
				Intent intentDial = new Intent(this, DualDialMain.class);
				intentDial.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentDial);
				finish();

				break;
			}
			case R.id.dual_bottom_record:{
				Intent intentRecord = new Intent(this, RecordActivity.class);
				intentRecord.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentRecord);
				finish();

				break;
			}
			case R.id.dual_bottom_contact:{
				Intent intentContact = new Intent(this, ContactActivity.class);
				intentContact.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentContact);
				finish();

				break;
			}
			default:
				break;
		}
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual_sms);

		contactEditText = (EditText) findViewById(R.id.dual_sms_contact_et);
		contentEditText = (EditText) findViewById(R.id.dual_sms_et);
		sendButton = (Button) findViewById(R.id.dual_sms_send_btn);
		backButton = (Button) findViewById(R.id.dual_sms_back);
		contactImage = (TextView) findViewById(R.id.dual_sms_contact_img);
		sendButton.setOnClickListener(this);

		contactImage.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// tab buttons
		mainTabButton = (Button) findViewById(R.id.dual_bottom_main);
		dialTabButton = (Button) findViewById(R.id.dual_bottom_dial);
		recordTabButton = (Button) findViewById(R.id.dual_bottom_record);
		contactTabButton = (Button) findViewById(R.id.dual_bottom_contact);
		Button smsTabButton = (Button) findViewById(R.id.dual_bottom_sms);
		// Marks the SMS tab as the current one; it gets no click listener, so tapping it does
		// nothing.
		smsTabButton.setBackgroundResource(R.drawable.dual_tab_sms_focus);
		mainTabButton.setOnClickListener(this);
		dialTabButton.setOnClickListener(this);
		recordTabButton.setOnClickListener(this);
		contactTabButton.setOnClickListener(this);
		
        // Registered here and unregistered in onDestroy, so the broadcasts reach this activity
        // only while it exists.
        registerReceiver(sentReceiver, new IntentFilter(sentSmsAction));
        registerReceiver(deliveredReceiver, new IntentFilter(deliveredSmsAction));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sentReceiver != null && deliveredReceiver != null) {
			unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveredReceiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and returning false for every key leaves the event unhandled
		// by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A pick made in ContactActivity leaves a non-empty getPassword value. That value is shown
		// in the field and kept as pickedContact, and getNumber becomes the number to send; reset
		// clears the state so the pick is applied only once.
		if (DualNumState.getInstance().getPassword() != null && !DualNumState.getInstance().getPassword().equals("")) {
			contactEditText.setText(DualNumState.getInstance().getPassword());
			pickedContact = DualNumState.getInstance().getPassword();
			phoneNumber = DualNumState.getInstance().getNumber();
			DualNumState.getInstance().reset();
		}
	}

}
