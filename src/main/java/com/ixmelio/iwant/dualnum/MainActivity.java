/*
 * Home screen for the dual number: on creation it asks RequestLauncher for the number, and the
 * reply reaches tv_number through NumberResultListener and MainHandler. The change and close
 * buttons store the pending action in mark and open a confirm dialog. DialogConfirmListener then
 * sends the matching request, and NumberResultListener shows the result in a new dialog. The
 * roaming button toggles and saves a roaming flag, and the bottom tabs open the other dual-number
 * screens.
 */
package com.ixmelio.iwant.dualnum;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.contact.ContactActivity;
import com.ixmelio.iwant.dualnum.dialing.DualDialMain;
import com.ixmelio.iwant.dualnum.record.RecordActivity;
import com.ixmelio.iwant.dualnum.sms.DualSmsActivity;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.RequestLauncher;

public class MainActivity extends Activity implements View.OnClickListener {
	
	private Button copyBtn;

	private Button changeNumBtn;

	private Button killBtn;

	private Button roamHintBtn;
	
	private TextView roamHintTv;
	/**
	 * Package-private so the dialog button listeners can dismiss it; showDialog replaces it each
	 * time, so only the latest dialog is reachable here.
	 */
	Dialog dialog;
	private Button dialogBtn;
	private TextView dialogTv;
	private Button dialogSurebtn;
	private Button dialogCancelBtn;
	private int currentTabIndex;
	private LinearLayout ll_absentminded;
	private LinearLayout ll_isBusying;
	private ImageView back;
	/**
	 * Shared with DialogConfirmListener, which passes it as the callback for change and close
	 * requests.
	 */
	NumberResultListener numberListener;
	private BusyResultListener busyListener;
	// pending dialog action: "change" or "close"
	String mark = "";
	
	private Context context;
	/**
	 * Mirrors the stored roaming flag; read once in onCreate and flipped by the roaming button.
	 */
	private boolean roamMark;
	/**
	 * NumberResultListener posts the number lookup result here (what 9) so MainHandler can update
	 * tv_number.
	 */
	Handler handler = new MainHandler(this);

	TextView tv_number;// 双号
	private Button tab_txb;
	private Button tab_dial;// 直接拨打
	private Button tab_sms;// 短信
	private Button tab_record;// 通话记录
	private Button tab_contact;// 通讯录

	/**
	 * Builds a new dialog from dual_main_dialog and sets its text to resid. isMain picks which of
	 * the two button groups is visible: result messages pass true, while the change and close
	 * confirmations pass false. All three buttons get listeners whichever group is shown.
	 */
	final void showDialog(int resid, boolean isMain) {
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dual_main_dialog);
		ll_absentminded = (LinearLayout) dialog.findViewById(R.id.dual_main_dialog_l1);
		ll_isBusying = (LinearLayout) dialog.findViewById(R.id.dual_main_dialog_l2);
		dialogBtn = (Button) dialog.findViewById(R.id.dual_main_dialog_btn);
		dialogSurebtn = (Button) dialog.findViewById(R.id.dual_main_dialog_sure);
		dialogCancelBtn = (Button) dialog.findViewById(R.id.dual_main_dialog_cancel);
		dialogTv = (TextView) dialog.findViewById(R.id.dual_main_dialog_tv);
		dialogTv.setText(resid);
		if (isMain) {
			ll_absentminded.setVisibility(LinearLayout.VISIBLE);
			ll_isBusying.setVisibility(LinearLayout.GONE);
		} else {
			ll_absentminded.setVisibility(LinearLayout.GONE);
			ll_isBusying.setVisibility(LinearLayout.VISIBLE);
		}
		dialogBtn.setOnClickListener(new DialogDismissListener(this));
		dialogSurebtn.setOnClickListener(new DialogConfirmListener(this));
		dialogCancelBtn.setOnClickListener(new DialogCancelListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dual_main);
		// Listeners are created before the number request below, which takes numberListener as its
		// callback.
		numberListener = new NumberResultListener(this, (byte) 0);
		busyListener = new BusyResultListener(this, (byte) 0);
		// The roaming button's background starts from the saved roaming state.
		roamMark = CommonUtils.isRoaming(this);
		currentTabIndex = 4;
		tv_number = (TextView) findViewById(R.id.tv_number);
		copyBtn = (Button) findViewById(R.id.dual_copy_btn);
		changeNumBtn = (Button) findViewById(R.id.dual_main_chagenum_btn);
		killBtn = (Button) findViewById(R.id.dual_main_killnum_btn);
		roamHintBtn = (Button) findViewById(R.id.dual_main_hint_btn1);
		if (roamMark) {
			roamHintBtn.setBackgroundResource(R.drawable.dual_roam_on);
		} else {
			roamHintBtn.setBackgroundResource(R.drawable.dual_roam_off);
		}

		roamHintTv = (TextView) findViewById(R.id.tv_roam_tips);

		tab_txb = (Button) findViewById(R.id.dual_bottom_main);
		tab_dial = (Button) findViewById(R.id.dual_bottom_dial);
		tab_sms = (Button) findViewById(R.id.dual_bottom_sms);
		tab_record = (Button) findViewById(R.id.dual_bottom_record);
		tab_contact = (Button) findViewById(R.id.dual_bottom_contact);

		tab_txb.setBackgroundResource(R.drawable.dual_tab_home_focus);
		copyBtn.setOnClickListener(this);
		changeNumBtn.setOnClickListener(this);
		killBtn.setOnClickListener(this);
		roamHintBtn.setOnClickListener(this);
		tab_txb.setOnClickListener(this);
		tab_dial.setOnClickListener(this);
		tab_sms.setOnClickListener(this);
		tab_record.setOnClickListener(this);
		tab_contact.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// get number
		RequestLauncher.requestBossNumberMessage(this, numberListener);
		context = this;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.dual_copy_btn:
			// Below API level 11 only the older android.text.ClipboardManager exists; newer
			// versions take the text as ClipData.
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(tv_number.getText());
			} else {
				android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tv_number.getText()));
			}
			// The toast confirms the copy to the clipboard.
			Toast.makeText(this, "已成功复制到粘贴板上", Toast.LENGTH_SHORT).show();
			break;
		case R.id.dual_main_chagenum_btn:
			// mark must be set before the dialog opens, because DialogConfirmListener reads it on
			// confirm to pick the request.
			mark = "change";
			showDialog(R.string.dual_numchange_dia, false);
			break;
		case R.id.dual_main_killnum_btn:
			mark = "close";
			showDialog(R.string.dual_close_dia, false);
			break;
		case R.id.dual_main_hint_btn1:
			// Toggles the flag, updates the button and tip text, and saves the new state through
			// CommonUtils; for example, roamMark true becomes false and setNotRoaming is called.
			if (roamMark) {
				roamHintBtn.setBackgroundResource(R.drawable.dual_roam_off);
				roamHintTv.setText(getString(R.string.dual_roaming_off));
				roamMark = false;
				CommonUtils.setNotRoaming(context);
			} else {
				roamHintBtn.setBackgroundResource(R.drawable.dual_roam_on);
				roamHintTv.setText(getString(R.string.dual_roaming_on));
				roamMark = true;
				CommonUtils.setRoaming(context);
			}
			break;
		// Already on the home tab, so nothing happens.
		case R.id.dual_bottom_main:
			break;
		case R.id.dual_bottom_dial:
			intent = new Intent(this, DualDialMain.class);
			// REORDER_TO_FRONT brings an existing instance of the tab's activity forward instead
			// of stacking a new one; every tab uses the same flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.dual_bottom_sms:
			intent = new Intent(this, DualSmsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.dual_bottom_record:
			intent = new Intent(this, RecordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.dual_bottom_contact:
			intent = new Intent(this, ContactActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
	}
}
