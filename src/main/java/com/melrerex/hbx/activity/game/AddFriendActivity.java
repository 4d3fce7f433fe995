/*
 * Builds the add-friend hub screen. On creation it renders the logged-in user's mobile number as a
 * QR code image and wires five tappable views to their actions. Taps open a phone search screen or
 * the user's own QR screen, launch a QR scan, upload the device contacts, or open a share sheet.
 * The share sheet invites others through a download link carrying the user's encrypted mobile. A
 * scan result comes back through onActivityResult, where an 11-character payload is posted as a
 * mutual friend request. Every server call here posts JSON to the same game endpoint with a method
 * name and treats code "00000000" as success.
 */
package com.melrerex.hbx.activity.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.qrcode.encoder.QrCodeEncoder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.Contacts;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.ConfirmCallback;
import com.melrerex.hbx.util.ContactsUtil;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.GsonUtils;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.onekeyshare.OnekeyShare;
import com.ixmelio.iwant.onekeyshare.ShareContentCustomizeCallback;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the views found in activity_add_friend; it is created in initViews, so it stays null
	 * until onCreate has added the layout.
	 */
	private AddFriendActivityViewHolder mViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before initViews, because the holder looks views up by id in
		// it; initEvents in turn needs the holder that initViews creates.
		addLayout(R.layout.activity_add_friend);
		initViews();
		initData();
		initEvents();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new AddFriendActivityViewHolder(this);
		mBaseViewHolder.tvCenter.setText("添加好友");
	}

	@Override
	protected void initData() {
		super.initData();
		// The QR side is 30% of the screen width, truncated: on a 1080-pixel-wide screen that is
		// (int) 324.0 = 324 pixels.
		final int QR_WIDTH = (int) (screenWidth * 0.3);
		Bitmap qrCode = null;
		try {
			qrCode = QrCodeEncoder.encode(AppApplication.getInstance().getLoginUser().getHbx().getMobile(), QR_WIDTH);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// If encoding throws, qrCode stays null, and a BitmapDrawable is still built from it and
		// set on the image view.
		BitmapDrawable bd = new BitmapDrawable(getResources(), qrCode);
		mViewHolder.ivQr.setImageDrawable(bd);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.etPhone.setOnClickListener(this);
		mViewHolder.ivQr.setOnClickListener(this);
		mViewHolder.pllScan.setOnClickListener(this);
		mViewHolder.pllContacts.setOnClickListener(this);
		mViewHolder.pllInvite.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the holder's fields, and a view that matches none
		// of them is ignored.
		if (v.equals(mViewHolder.etPhone)) {
			this.startActivity(new Intent(this, AddFriendSearchActivity.class));
		} else if (v.equals(mViewHolder.ivQr)) {
			this.startActivity(new Intent(this, MyQrActivity.class));
		} else if (v.equals(mViewHolder.pllScan)) {
			scanQrCode();
		} else if (v.equals(mViewHolder.pllContacts)) {
			uploadContacts();
		} else if (v.equals(mViewHolder.pllInvite)) {
			// ShareSDK is initialised each time the invite row is tapped, just before the share
			// sheet is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 分享标题
			oks.setTitle("星河通信限时送200M免费流量，快快来领~");
			// 分享文本
			oks.setText("邀你一起玩和生活");
			oks.setImageUrl(HbxUrls.hbxBaseUrl + "/upload/shareImg/hbx.png");
			final String url = HbxUrls.hbxBaseUrl + "/page/download/index.html";
			// The same link, with the user's encrypted mobile as the tel query parameter, serves
			// as both the share URL and the title link.
			oks.setUrl(url + "?tel=" + AppApplication.getInstance().getLoginUser().getHbx().getMobileAES());
			oks.setTitleUrl(url + "?tel=" + AppApplication.getInstance().getLoginUser().getHbx().getMobileAES());
			// 短信分享时不带图片，链接写入正文
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// Only the SMS platform is altered; every other platform keeps the title,
					// text, image and links set above.
					if (ShortMessage.NAME.equals(platform.getName())) {
						paramsToShare.setImageUrl("");
						paramsToShare.setText("[和生活]——邀你一起玩和生活" + url + "?tel=" + AppApplication.getInstance().getLoginUser().getHbx().getMobileAES());
					}
				}
			});
			oks.show(getApplicationContext());
		}
	}

	/**
	 * Starts the ZXing embedded scanner limited to QR codes, with the orientation locked and no
	 * beep; the result comes back in onActivityResult.
	 */
	private void scanQrCode() {
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.setCaptureActivity(CaptureActivity.class);
		integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
		integrator.setPrompt("扫描好友二维码，即可将对方添加为好友");
		integrator.setOrientationLocked(true);
		integrator.setBeepEnabled(false);
		integrator.initiateScan();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult returns null for results that did not come from the scanner, and
		// those go to the superclass. A cancelled scan gives a result with null contents, which is
		// ignored without a message.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null) {
			if (result.getContents() != null) {
				// Only the length is checked, so any 11-character payload such as "12345678901" is
				// sent as the friend's mobile; anything else shows a toast.
				if (result.getContents().length() == 11) {
					addFriend(result.getContents());
				} else {
					shortToast("扫描内容不是有效的手机号码！");
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reads the device contacts and uploads them with the user's mobile. When the list is empty,
	 * it shows a dialog about the contacts permission whose OK button opens the system settings
	 * screen.
	 */
	private void uploadContacts() {
		List<Contacts> contactses = ContactsUtil.getContacts(this);
		if (!contactses.isEmpty()) {
			// The list is serialised to a JSON string and then put as a string value, so mailList
			// reaches the server as an escaped string, not a nested array.
			String mailList = GsonUtils.toJson(contactses, new TypeToken<List<Contacts>>() {
			}.getType());
			// If serialisation returns null, nothing is sent and no message is shown.
			if (mailList != null) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
					jsonObject.put("mailList", mailList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// onStart stores a loading dialog in the listener's own field, and onResponse and
				// onFailure both dismiss it, so they rely on onStart having run first.
				ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, jsonObject.toString(), "uploadMailList", new ResponseListener() {
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(AddFriendActivity.this, false);
					}

					@Override
					public void onResponse(String response, String responseCode, String responseMsg) {
						dialog.dismiss();
						if ("00000000".equals(responseCode)) {
							shortToast("同步成功!");
						} else {
							DialogFactory.showErrorDialog(AddFriendActivity.this, responseMsg, true);
						}
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						DialogFactory.showErrorDialog(AddFriendActivity.this, getResources().getString(R.string.network_err), true);
					}
				});
			}
		} else {
			DialogFactory.showNegativeYesNoDialog(this, "未读取到联系人信息，请确认在设置里面，已经打开读取联系人权限~", false, new ConfirmCallback() {
				@Override
				public void doCancel() {

				}

				@Override
				public void doOk() {
					AddFriendActivity.this.startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			});
		}
	}

	/**
	 * Posts addFriendBoth, pairing the logged-in user's mobile with the scanned one. A JSON error
	 * is only logged, and the request still goes out with whichever fields were put.
	 */
	private void addFriend(String mobile) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			jsonObject.put("fidMobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, jsonObject.toString(), "addFriendBoth", new
				ResponseListener() {
					AlertDialog dialog;

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(AddFriendActivity.this, false);
					}

					@Override
					public void onResponse(String response, String responseCode, String responseMsg) {
						dialog.dismiss();
						if ("00000000".equals(responseCode)) {
							shortToast("添加成功!");
						} else {
							// An empty server message falls back to the generic server-error
							// string.
							if (TextUtils.isEmpty(responseMsg)) {
								DialogFactory.showErrorDialog(AddFriendActivity.this, getString(R.string.server_err), true);
							} else {
								DialogFactory.showErrorDialog(AddFriendActivity.this, responseMsg, true);
							}
						}
					}

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						DialogFactory.showErrorDialog(AddFriendActivity.this, getResources().getString(R.string.network_err), true);
					}
				});
	}
}
