/*
 * Fills one row per second number and sends power toggles and cancellations for them. Rows with
 * business "0" get a power checkbox and, in delete mode, a delete icon. Taps build a JSON request
 * with the auth code, sub number, user mobile and a type. requestData sends it with a loading
 * dialog; on success it updates the row and calls the fragment's requestAgain.
 */
package com.melrerex.hbx.fragment.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.my.second.SecondNumActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.entity.SecondNum;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v7.app.AlertDialog;

class SecondNumAdapter extends BaseListAdapter {
	final Have2ndNumFragment fragment;

	private final String OPEN;
	private final String CLOSE;

	public SecondNumAdapter(Have2ndNumFragment fragment, Context context,
			List entityList) {
		super(context, entityList);
		this.fragment = fragment;
		OPEN = "1";
		CLOSE = "0";
		// Delete mode starts off; the fragment switches it through setDeleteMode and then re-sets
		// the adapter.
		isDeleteMode = false;
	}

	// 是否是删除模式
	private boolean isDeleteMode;

	/*
	 * 根据类型、url请求的数据
	 */
	final void requestData(String url, JSONObject data,
			final AdapterViewHolder holder, final String type,
			final int position) {
		// The body is the JSON text. The type argument selects how the response is handled, and
		// holder and position identify the row to update.
		ApiClient.getInstance().request(url, data.toString(),
				new ResponseListener() {
					private AlertDialog dialog = null;

					@Override
					public void onStart() {
						dialog = DialogUtils.showLoadingDialog(context, false);
					}

					@Override
					public void onFailure(IOException e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						fragment.shortToast(fragment.getResources().getString(
								R.string.network_err));
					}

					@Override
					public void onResponse(String result, String errorCode,
							String errorMsg) {
						if (dialog != null) {
							dialog.dismiss();
						}

						if (type.equals("subPhonePoweronoff")) {
							// An error code of "00000000" counts as success; any other code shows
							// the server's message and leaves the row in its pre-tap state.
							if ("00000000".equals(errorCode)) {
								// 按后的开关机状态
								String afterState = "";
								// 当前点击前的开关机状态
								String beforeState = ((SecondNum) entityList
										.get(position)).getState();

								// The box still holds its pre-tap state here because the click
								// handler reverted it, so this flips it to the new state. For
								// example, a stored state "0" with the box checked becomes
								// unchecked, shows "已关机" and is stored as "1", matching getView
								// where a leading "1" means off.
								if (holder.cbOffOn.isChecked()) { // 已经被点击
									holder.cbOffOn.setChecked(false);
									holder.tvState.setText("已关机");

									// 按后的开关机状态
									afterState = beforeState.replaceFirst("0",
											"1");

								} else { // 点击
									holder.cbOffOn.setChecked(true);
									holder.tvState.setText("已开机");

									// 按后的开关机状态
									afterState = beforeState.replaceFirst("1",
											"0");
								}

								((SecondNum) entityList.get(position))
										.setState(afterState);

								fragment.requestAgain();
							} else {
								fragment.shortToast(errorMsg);
							}
						} else if (type.equals("subPhoneCancle")) {
							if ("00000000".equals(errorCode)) {
								fragment.shortToast("操作成功");
								fragment.requestAgain();
							} else {
								fragment.shortToast(errorMsg);
							}
						}

					}
				});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AdapterViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
					R.layout.item_my_2nd_num, null);
			// view is set before the holder is built because AdapterViewHolder looks its views up
			// through it.
			view = convertView;
			holder = new AdapterViewHolder(this);
			view.setTag(holder);
		} else {
			holder = (AdapterViewHolder) convertView.getTag();
		}

		final SecondNum num = (SecondNum) entityList.get(position);
		holder.tvPhone.setText(num.getSubphone());
		holder.tvNum.setText("副号" + (position + 1));

		if (num.getBusiness().equals("0")) {
			holder.cbOffOn.setVisibility(View.VISIBLE);
			// A state starting with "1" is shown as powered off with the box unchecked; any other
			// state is shown as powered on.
			if (num.getState().startsWith("1")) {
				holder.cbOffOn.setChecked(false);
				holder.tvState.setText("已关机");
			} else {
				holder.tvState.setText("已开机");
				holder.cbOffOn.setChecked(true);
			}
		} else {
			holder.cbOffOn.setVisibility(View.INVISIBLE);
			if (num.getBusiness().equals("2")) {
				holder.tvState.setText("申请中");
			}
			if (num.getBusiness().equals("3")) {
				holder.tvState.setText("取消中");
			}
		}

		// A new listener is attached on every bind so it captures this row's number, holder and
		// position, replacing any left on a recycled view.
		holder.cbOffOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself before onClick runs. This restores its
				// previous state so the box only changes once the server confirms.
				holder.cbOffOn.setChecked(!((CheckBox) v).isChecked());
				if (num.getBusiness().equals("0")) {
					JSONObject requestData = new JSONObject();
					try {
						requestData.put("authcode",
								SecondNumActivity.authCode);
						requestData.put("subphone", num.getSubphone());
						// Because of the revert above, status "0" is sent when the box was checked
						// before the tap and "1" when it was not.
						if (holder.cbOffOn.isChecked()) { // 是否选中
							requestData.put("status", "0");
						} else {
							requestData.put("status", "1");
						}
						requestData
								.put("mobile",
										AppApplication.getInstance()
												.getLoginUser().getHbx()
												.getMobile());
						requestData.put("type", "subPhonePoweronoff");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestData(HbxUrls.subPhoneUrl, requestData, holder,
							"subPhonePoweronoff", position);
				}
			}
		});

		// Only business "0" rows can be deleted, and only while delete mode is on. Otherwise the
		// icon is GONE, so it takes no space.
		if (num.getBusiness().equals("0") && isDeleteMode) {
			holder.ivDelete.setVisibility(View.VISIBLE);
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject requestData = new JSONObject();
					try {
						requestData.put("authcode",
								SecondNumActivity.authCode);
						requestData.put("subphone", num.getSubphone());
						requestData
								.put("mobile",
										AppApplication.getInstance()
												.getLoginUser().getHbx()
												.getMobile());
						requestData.put("type", "subPhoneCancle");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestData(HbxUrls.subPhoneUrl, requestData, holder,
							"subPhoneCancle", position);
				}
			});
		} else {
			holder.ivDelete.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}
}
