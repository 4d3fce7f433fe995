/*
 * Offers two forms on one page: a password reset, checked by ID number, and a service-code change.
 * switchType swaps the visible form and restyles the two tab buttons, and currentType decides what
 * the confirm button submits. On confirm the inputs are validated, a progress dialog is shown, and
 * a RequestTask is submitted with the matching request, response object, callback and handler.
 * onDestroy dismisses a dialog that is still showing, then records the visit duration.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.log.request.ResetPasswordRequest;
import com.ixmelio.iwant.log.request.UpdatePwdRequest;
import com.ixmelio.iwant.response.IdVerifyResponse;
import com.ixmelio.iwant.response.MessageResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.StatsRecorder;

/**
 * 
 * 密码管理 重置密码，修改密码
 * 
 */
public class PasswordManager extends BaseActivity {
	
	Context context;
	
	AlertDialog.Builder dialogBuilder;
	/**
	 * Progress dialog for the request in flight; a new one replaces it on each submit, and only
	 * the latest one is dismissed in onDestroy.
	 */
	ProgressDialog progressDialog2;

	private Long startTime;

	// 页面控件
	private Button resetTypeButton;

	private Button modifyTypeButton;

	private LinearLayout resetPwdLayout;
	private EditText idNumInput;
	private ImageView agreeCheckbox;
	
	private LinearLayout modifyPwdLayout;
	private EditText oldServiceCodeInput;
	private EditText newServiceCodeInput;
	private EditText newServiceCode2Input;
	private Button confirmButton;
	
	private TextView warmTips;
	private TextView warmTipsMsg;
	
	private TextView resultText;

	private TextView newsCountView;
	private Button personalButton;

	/**
	 * Either resetType or modifyType. It chooses which validation and request the confirm button
	 * runs, and onCreate starts it as resetType.
	 */
	private int currentType;
	/**
	 * Being final ints with constant initializers, these two are compile-time constants, which
	 * lets them serve as switch case labels.
	 */
	private final int resetType = 0;
	private final int modifyType = 1;

	/**
	 * Defaults to false, so a reset needs one tap on the agreement checkbox before confirm will
	 * submit anything.
	 */
	private boolean agreed;

	// 重置密码的身份验证结果回调函数
	private ResponseCallback idCheckCallback = new PasswordResetResultCallback(this);

	// 修改密码的结果回调函数
	private ResponseCallback modifyPwdCallback = new ModifyPasswordResultCallback(this);

	// 消息处理器，用于处理网络响应
	Handler handler = new PasswordResultHandler(this);

	/**
	 * 页面切换
	 * 
	 * @param type
	 */
	private void switchType(int type) {
		// Hides any previous result so a message from one form does not show on the other. The
		// active tab gets the white background with green text and the inactive one a green fill
		// with white text, and the warm tips show only in modify mode.
		resultText.setVisibility(View.GONE);
		switch (type) {
		case resetType:
			resetPwdLayout.setVisibility(View.VISIBLE);
			modifyPwdLayout.setVisibility(View.GONE);
			resetTypeButton.setBackgroundResource(R.drawable.white_bt_bg);
			resetTypeButton.setTextColor(Color.rgb(34, 172, 56));
			modifyTypeButton.setBackgroundColor(Color.rgb(41, 203, 68));
			modifyTypeButton.setTextColor(getResources().getColor(R.color.white));
			warmTips.setVisibility(View.GONE);
			warmTipsMsg.setVisibility(View.GONE);
			break;
		case modifyType:
			resetPwdLayout.setVisibility(View.GONE);
			modifyPwdLayout.setVisibility(View.VISIBLE);
			modifyTypeButton.setBackgroundResource(R.drawable.white_bt_bg);
			modifyTypeButton.setTextColor(Color.rgb(34, 172, 56));
			resetTypeButton.setBackgroundColor(Color.rgb(41, 203, 68));
			resetTypeButton.setTextColor(getResources().getColor(R.color.white));
			warmTips.setVisibility(View.VISIBLE);
			warmTipsMsg.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 页面点击监听器
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.reset_pwd_type:
			currentType = resetType;
			switchType(currentType);
			break;
		case R.id.modify_pwd_type:
			currentType = modifyType;
			switchType(currentType);
			break;
		case R.id.iv_agree_id:
			// Each tap flips the flag and swaps the checkbox image to match.
			if (!agreed) {
				agreeCheckbox.setImageResource(R.drawable.read_checkbox);
				agreed = true;
			} else {
				agreeCheckbox.setImageResource(R.drawable.unread_checkbox);
				agreed = false;
			}
			break;
		case R.id.btn_confirm:
			switch (currentType) {
			case resetType:
				// 判断是否同意了协议
				if (!agreed) {
					Toast.makeText(getApplicationContext(), getString(R.string.not_agreed_tips), Toast.LENGTH_SHORT)
							.show();
					// This break leaves only the inner switch; the outer break then ends the click
					// handling.
					break;
				}
				// 判断身份证号码格式是否合法
				String idNum = idNumInput.getText().toString();
				// Only the length is checked: 17 characters are rejected, while 18 or more are
				// sent as typed.
				if (idNum != null && idNum.length() < 18) {
					Toast.makeText(getApplicationContext(), getString(R.string.invalid_id_num), Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Shown before the request is submitted.
				progressDialog2 = new ProgressDialog(this);
				progressDialog2.setMessage(getString(R.string.going));
				progressDialog2.show();

				// 重置密码的身份验证请求
				String phoneNumber = sessionPrefs.getString("phone_number", "");
				String bossSessionId = sessionPrefs.getString("boss_session_id", "");
				// Sends the phone number, the ID number and the stored session id, both stored
				// values defaulting to empty; IdVerifyResponse receives the reply and
				// idCheckCallback handles the result.
				RequestTask idRequestTask = new RequestTask(new ResetPasswordRequest(phoneNumber, idNum,
						bossSessionId), new IdVerifyResponse(), idCheckCallback, this, handler);
				RequestManager.getInstance().submit(idRequestTask);
				break;
			case modifyType:
				// Checks run in order and stop at the first failure, each writing its own message
				// into resultText: old code shorter than 6, new code shorter than 6, confirmation
				// shorter than 6, then mismatch. For example, old 123456, new 654321 and confirm
				// 654322 pass all three length checks and fail only on equality.
				String oldServiceCode = oldServiceCodeInput.getText().toString();
				String newServiceCode = newServiceCodeInput.getText().toString();
				String newServiceCode2 = newServiceCode2Input.getText().toString();

				// 判断旧密码是否为空或者是否符合要求
				if (oldServiceCode == null || oldServiceCode.length() < 6) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(getString(R.string.invalid_srv_code));
					break;
				}
				// 判断新密码是否为空或者是否符合要求
				if (newServiceCode == null || newServiceCode.length() < 6) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(getString(R.string.invalid_new_srv_code));
					break;
				}
				// 确认新密码是否符合要求
				if (newServiceCode2 == null || newServiceCode2.length() < 6) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(getString(R.string.invalid_new2_srv_code));
					break;
				}
				// 确认两次输入的新密码是否一致
				if (!newServiceCode.equals(newServiceCode2)) {
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(getString(R.string.error_srv_code));
					break;
				}
				// Clears any earlier validation message before the request goes out.
				resultText.setVisibility(View.GONE);

				progressDialog2 = new ProgressDialog(this);
				progressDialog2.setMessage(getString(R.string.going));
				progressDialog2.show();

				// 修改密码的身份验证请求
				phoneNumber = sessionPrefs.getString("phone_number", "");
				bossSessionId = sessionPrefs.getString("boss_session_id", "");
				// phoneNumber and bossSessionId reuse the variables declared in the reset case,
				// because the whole switch block is one scope; they are assigned again here before
				// use.
				RequestTask modifyRequestTask = new RequestTask(new UpdatePwdRequest(phoneNumber, oldServiceCode,
						newServiceCode, bossSessionId), new MessageResponse(), modifyPwdCallback, this, handler);
				RequestManager.getInstance().submit(modifyRequestTask);
				break;
			}
			break;
		// Of these menu cases only home and back finish this page.
		case R.id.menu_voice_btn:
			intent = new Intent(this, AdvWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("title", "精彩活动");
			intent.putExtra("NOTIFICATION_URI", "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=40461");
			startActivity(intent);
			break;
		case R.id.menu_app_btn:
			intent = new Intent(getApplicationContext(), AppManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.menu_home_btn:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.back_btn:
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis(); // 记录页面开始访问时间

		setContentView(R.layout.activity_change_pwd);

		// 页面控件绑定
		resetTypeButton = (Button) findViewById(R.id.reset_pwd_type);
		modifyTypeButton = (Button) findViewById(R.id.modify_pwd_type);
		resetPwdLayout = (LinearLayout) findViewById(R.id.reset_pwd_layout);
		idNumInput = (EditText) findViewById(R.id.et_id_num);
		TextView tv_declare = (TextView) findViewById(R.id.tv_declare);
		// Makes the agreement text scroll inside its view when it is longer than the space it has.
		tv_declare.setMovementMethod(new ScrollingMovementMethod()); // 协议过多出现滚动条
		agreeCheckbox = (ImageView) findViewById(R.id.iv_agree_id);
		modifyPwdLayout = (LinearLayout) findViewById(R.id.modify_pwd_layout);
		oldServiceCodeInput = (EditText) findViewById(R.id.et_old_service_code);
		newServiceCodeInput = (EditText) findViewById(R.id.et_new_service_code);
		newServiceCode2Input = (EditText) findViewById(R.id.et_new2_service_code);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		warmTips = (TextView) findViewById(R.id.tv_warm_tips);
		warmTipsMsg = (TextView) findViewById(R.id.tv_warm_tips_msg);
		resultText = (TextView) findViewById(R.id.tv_result);

		// 更新新闻更新提示标注
		personalButton = (Button) findViewById(R.id.menu_personal_btn);
		// Highlights the personal-center menu tab while this page is shown.
		personalButton.setBackgroundResource(R.drawable.menu_center_focus);
		newsCountView = (TextView) findViewById(R.id.tv_news_count);
		newsCountView.setVisibility(View.INVISIBLE);

		// switchType touches the views, so it must run after all of them are bound above.
		currentType = resetType;
		context = this;
		
		switchType(currentType);
	}

	/**
	 * 页面销毁时记录统计值
	 */
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window is not left attached to a
		// destroyed activity.
		if (progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
		}
		super.onDestroy();

		// 记录页面被访问轨迹
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "",
				String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), "");

	}

	/**
	 * 判断是否有未读信息，并更新提示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The badge shows the count through the news_count format string; at zero it is hidden
		// instead.
		int count = MessageDao.countUnread(getApplicationContext());
		if (count > 0) {
			newsCountView.setVisibility(View.VISIBLE);
			newsCountView.setText(String.format(getString(R.string.news_count), count));
		} else {
			newsCountView.setVisibility(View.INVISIBLE);
		}
	}
	// end onResume
}
