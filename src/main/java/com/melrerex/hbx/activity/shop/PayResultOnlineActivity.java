/*
 * Shows the result of an online payment. It posts the order number from the launching intent's
 * "data" extra to the payment-result endpoint and, when the reply reports success, parses it into
 * the nested Entity. handleData then fills the header (activity name, expiry date, code count) and
 * passes the electronic codes to Adapter. Adapter renders each code as numbered text plus a QR
 * image, and tapping the image enlarges it in a dialog. A non-empty ticketInfo list also pops a
 * gift dialog that leads to TicketActivity. onCreate must run addLayout and then initViews before
 * initData and initEvents, because both of those read the viewHolder built there.
 */
package com.melrerex.hbx.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qrcode.encoder.QrCodeEncoder;
import com.google.zxing.WriterException;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.ShUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果页，展示电子码及其二维码
 */
public class PayResultOnlineActivity extends BaseActivity implements OnClickListener {

	/**
	 * Built in initViews from the activity layout and null until then, so any code that reads it
	 * must run after initViews.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Created on the first response that has codes and reused afterwards; later responses only
	 * swap its list through update.
	 */
	private Adapter adapter;
	/**
	 * Last parsed response, replaced on every call to handleData even when the reply has no codes.
	 */
	private Entity entity;

	/**
	 * Lists the electronic code strings; each row shows a label with a two-digit number and a QR
	 * image of the same string.
	 */
	class Adapter extends BaseListAdapter<String> {

		public Adapter(Context context, List<String> listEntity) {
			super(context, listEntity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder itemViewHolder;
			if (convertView == null) {
				// The adapter's view field is set first because the nested ViewHolder constructor
				// finds its children through that field, so it must point at the freshly inflated
				// row.
				view = convertView = View.inflate(context, R.layout.item_pay_result_online, null);
				itemViewHolder = new ViewHolder();
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ViewHolder) convertView.getTag();
			}
			final String str = entityList.get(position);
			String content = "电子码";
			// Pads the 1-based index to two digits below ten: position 0 with code ABC gives
			// 电子码01:ABC, and position 9 gives 电子码10:...
			if (position < 9) {
				content += "0" + (position + 1) + ":" + str;
			} else {
				content += (position + 1) + ":" + str;
			}
			itemViewHolder.code.setText(content);

			Bitmap bitmap = null;
			try {
				// Encodes the code string again on every bind, at a tenth of screenWidth; a width
				// of 1080 gives a size of 108.
				bitmap = QrCodeEncoder.encode(str, (int) (screenWidth * 0.1));
			} catch (WriterException e) {
				e.printStackTrace();
			}

			// Kept final so the click listener below can show the same drawable enlarged without
			// encoding it again.
			final BitmapDrawable bd = new BitmapDrawable(bitmap);
			itemViewHolder.img.setImageDrawable(bd);
			itemViewHolder.img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = View.inflate(context, R.layout.dialog_qr_code, null);
					ImageView iv = (ImageView) view.findViewById(R.id.ivQr);
					iv.setImageDrawable(bd);
					AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
					dialog.show();
					// Clearing the window background after show leaves only the inflated QR layout
					// visible.
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
				}
			});
			return convertView;
		}

		/**
		 * Must be created right after the row's view field is set, since both lookups go through
		 * it.
		 */
		class ViewHolder {
			TextView code;
			ImageView img;

			ViewHolder() {
				code = (TextView) view.findViewById(R.id.code);
				img = (ImageView) view.findViewById(R.id.img);
			}
		}

	}

	/**
	 * Shows the gift-ticket dialog: Cancel only dismisses it, and OK opens TicketActivity.
	 */
	private void popupDialog(Entity entity) {
		View view = View.inflate(this, R.layout.dialog_pay_ok_send_ticket, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The dialog is shown before the lookups below because its findViewById only finds the
		// inflated children once show has installed its content.
		dialog.show();

		((TextView) dialog.findViewById(R.id.tvValue)).setText("100M");
		((TextView) dialog.findViewById(R.id.tvType)).setText("流量券");
		((TextView) dialog.findViewById(R.id.tvDeadline)).setText("有效期至1999-01-01");

		dialog.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tvOk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PayResultOnlineActivity.this, TicketActivity.class));
			}
		});

	}

	/**
	 * Shape of the success response: the activity name and code, the electronic codes, their
	 * expiry date and optional gift tickets; handleData fills it through GsonUtils.fromJson.
	 */
	private class Entity extends BaseEntity {
		private String activityCode;
		private String activityName;
		private String[] codes;
		private String expiryDate;
		private List<Ticket> ticketInfo;

		public String getActivityCode() {
			return activityCode;
		}

		public String getActivityName() {
			return activityName;
		}

		public String[] getCodes() {
			return codes;
		}

		public String getExpiryDate() {
			return expiryDate;
		}

		public List<Ticket> getTicketInfo() {
			return ticketInfo;
		}

		public void setActivityCode(String activityCode) {
			this.activityCode = activityCode;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public void setCodes(String[] codes) {
			this.codes = codes;
		}

		public void setExpiryDate(String expiryDate) {
			this.expiryDate = expiryDate;
		}

		public void setTicketInfo(List<Ticket> ticketInfo) {
			this.ticketInfo = ticketInfo;
		}

		/**
		 * One entry of ticketInfo; only the size of that list is read here, to decide whether the
		 * gift dialog pops.
		 */
		private class Ticket {
			private String expiryDate;
			private String id;
			private String ticketType;
			private String ticketVal;

			public String getExpiryDate() {
				return expiryDate;
			}

			public String getId() {
				return id;
			}

			public String getTicketType() {
				return ticketType;
			}

			public String getTicketVal() {
				return ticketVal;
			}

			public void setExpiryDate(String expiryDate) {
				this.expiryDate = expiryDate;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setTicketType(String ticketType) {
				this.ticketType = ticketType;
			}

			public void setTicketVal(String ticketVal) {
				this.ticketVal = ticketVal;
			}
		}
	}

	/**
	 * Looks views up in the activity's content, so it is valid only after addLayout in onCreate.
	 */
	class ViewHolder {
		TextView name, code, deadline, ok;
		ListView lv;

		ViewHolder() {
			name = (TextView) findViewById(R.id.name);
			code = (TextView) findViewById(R.id.code);
			deadline = (TextView) findViewById(R.id.deadline);
			lv = (ListView) findViewById(R.id.lv);
			ok = (TextView) findViewById(R.id.ok);
		}
	}

	/**
	 * Nothing is shown unless the parse yields at least one code; an empty or missing codes array
	 * leaves the screen as it was.
	 */
	final void handleData(String data) {
		entity = GsonUtils.fromJson(data, Entity.class);
		if (entity != null && entity.getCodes() != null && entity.getCodes().length > 0) {
			// 赠送流量券
			if (entity.getTicketInfo() != null && entity.getTicketInfo().size() > 0) {
				popupDialog(entity);
			}

			// Copied into a List because the adapter takes a List while the response holds an
			// array.
			List<String> codes = new ArrayList<String>();
			Collections.addAll(codes, entity.getCodes());
			if (adapter == null) {
				adapter = new Adapter(this, codes);
				viewHolder.lv.setAdapter(adapter);
			} else {
				adapter.update(codes);
			}

			viewHolder.name.setText(entity.getActivityName());
			viewHolder.deadline.setText(entity.getExpiryDate());
			// Shows the count; for example, three codes give 电子码(3)个.
			viewHolder.code.setText("电子码(" + entity.getCodes().length + ")个");
		}
	}

	/**
	 * Sends the order number as JSON {"orderNo": ...}. The listener keeps its loading dialog in a
	 * field that onStart sets and that onFailure or onResponse dismisses, so onStart must come
	 * first.
	 */
	private void requestData(String orderNo) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("orderNo", orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.getInstance().post(ShUrls.shPayHpf10003Url, jo.toString(), new ResponseListener() {
			AlertDialog dialog = null;

			@Override
			public void onFailure(IOException e) {
				dialog.dismiss();
				shortToast(getResources().getString(R.string.network_err));
			}

			@Override
			public void onResponse(String response, String state, String msg) {
				dialog.dismiss();
				// Only this exact state string counts as success; any other state shows the
				// server's msg.
				if ("00000000".equals(state)) {// 响应成功
					handleData(response);
				} else {
					shortToast(msg);
				}
			}

			@Override
			public void onStart() {
				dialog = DialogUtils.showLoadingDialog(PayResultOnlineActivity.this, false);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// The data extra carries the order number; without it no request is made and the list
		// stays empty.
		if (intent.hasExtra("data")) {
			requestData(intent.getStringExtra("data"));
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mBaseViewHolder.tvRight.setOnClickListener(this);
		viewHolder.ok.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		viewHolder = new ViewHolder();

		mBaseViewHolder.tvCenter.setText("支付结果");
		mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
		mBaseViewHolder.tvRight.setText("完成");

	}

	@Override
	public void onClick(View v) {
		// Both the title bar's 完成 button and the layout's ok button leave through goHome.
		if (v.equals(mBaseViewHolder.tvRight) || v.equals(viewHolder.ok)) {
			goHome();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_pay_result_online);
		initViews();
		initData();
		initEvents();
	}
}
