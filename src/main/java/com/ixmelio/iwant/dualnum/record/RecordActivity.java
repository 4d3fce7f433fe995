/*
 * Call-record tab of a screen with five bottom tabs. onCreate builds the list, the clear button
 * and the tabs. onResume reloads the special-number list from TrumpetCallStore and starts an
 * asynchronous call-log query, whose result CallLogQueryHandler writes into records, recordAdapter
 * and recordList. The clear button opens a confirmation dialog wired to ClearRecordListener and
 * CancelRecordDialogListener. The other tabs start their activity with
 * FLAG_ACTIVITY_REORDER_TO_FRONT and finish this one. Package-private fields are the state those
 * helper classes read and write.
 */
package com.ixmelio.iwant.dualnum.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.MainActivity;
import com.ixmelio.iwant.dualnum.db.TrumpetCallStore;
import com.ixmelio.iwant.dualnum.contact.ContactActivity;
import com.ixmelio.iwant.dualnum.dialing.DualDialMain;
import com.ixmelio.iwant.dualnum.sms.DualSmsActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity implements View.OnClickListener {
	private Button mainTab, dialTab, smsTab, recordTab, contactTab;
	TextView clearButton;
	ListView recordList; 
	/**
	 * Stays null until a query that returns rows completes.
	 */
	List records;			    // 通话记录
	RecordAdapter recordAdapter;
	/**
	 * Replaced in each onResume before the query starts, so tag matching uses the freshly loaded
	 * list.
	 */
	List specialNumbers = new ArrayList();
	private AsyncQueryHandler queryHandler; // 异步查询数据库类对象
	Dialog dialog;
	private Button dialogButton, sureButton, cancelButton;
    private LinearLayout layoutOne, layoutTwo;
    private TextView dialogMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual_record_fragment);
		recordList = (ListView) findViewById(R.id.recordlistView);
		clearButton = (TextView) findViewById(R.id.cleanrecord);
		clearButton.setOnClickListener(this);
		mainTab = (Button) findViewById(R.id.dual_bottom_main);
		dialTab = (Button) findViewById(R.id.dual_bottom_dial);
		smsTab = (Button) findViewById(R.id.dual_bottom_sms);
		recordTab = (Button) findViewById(R.id.dual_bottom_record);
		contactTab = (Button) findViewById(R.id.dual_bottom_contact);
		mainTab.setOnClickListener(this);
		dialTab.setOnClickListener(this);
		smsTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		contactTab.setOnClickListener(this);
		// Highlights the record tab as the current one.
		recordTab.setBackgroundResource(R.drawable.dual_tab_record_focus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and finishes this screen rather than only leaving it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RecordActivity.this, MainActivity.class);
			startActivity(intent);
			RecordActivity.this.finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 1获取小号列表
		TrumpetCallStore cs = new TrumpetCallStore(this);
		// Loaded before the query is started so the handler's tag matching sees this list.
		specialNumbers = cs.loadNumbers();

		// 2获取手机通话记录列表
		queryHandler = new CallLogQueryHandler(this, getContentResolver());

		// 查询的字段
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
				CallLog.Calls.CACHED_NAME, CallLog.Calls._ID };
		// 按照时间逆序排列，最近打的最先显示
		queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null,
				null, "date DESC");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cleanrecord:
			// A new dialog is built on each click from the same layout DualOpenMain uses, always
			// showing layoutTwo. dialogButton is looked up but gets no listener here.
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.dual_main_dialog);
			layoutOne = (LinearLayout) dialog
					.findViewById(R.id.dual_main_dialog_l1);
			layoutTwo = (LinearLayout) dialog
					.findViewById(R.id.dual_main_dialog_l2);
			dialogButton = (Button) dialog
					.findViewById(R.id.dual_main_dialog_btn);
			sureButton = (Button) dialog
					.findViewById(R.id.dual_main_dialog_sure);
			cancelButton = (Button) dialog
					.findViewById(R.id.dual_main_dialog_cancel);
			dialogMessage = (TextView) dialog.findViewById(R.id.dual_main_dialog_tv);
			layoutOne.setVisibility(View.GONE);
			layoutTwo.setVisibility(View.VISIBLE);
			dialogMessage.setText(R.string.dual_record_dialog);
			sureButton.setOnClickListener(new ClearRecordListener(this));
			cancelButton.setOnClickListener(new CancelRecordDialogListener(this));
			dialog.show();
			break;
		case R.id.dual_bottom_main:
			intent = new Intent(RecordActivity.this, MainActivity.class);
			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target forward
			// instead of stacking a new one, and finish removes this tab from the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			RecordActivity.this.finish();
			break;
		case R.id.dual_bottom_dial:
			intent = new Intent(RecordActivity.this, DualDialMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			RecordActivity.this.finish();
			break;
		case R.id.dual_bottom_sms:
			intent = new Intent(RecordActivity.this, DualSmsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			RecordActivity.this.finish();
			break;
		case R.id.dual_bottom_contact:
			intent = new Intent(RecordActivity.this, ContactActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			RecordActivity.this.finish();
			break;
		default:;
		}
	}
}
