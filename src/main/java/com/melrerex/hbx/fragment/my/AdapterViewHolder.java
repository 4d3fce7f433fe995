/*
 * Binds the child views of one second-number list row so the adapter can fill them without
 * repeated lookups. It reads from the adapter's view field, so the adapter must point that field
 * at the freshly inflated row before constructing a holder.
 */
package com.melrerex.hbx.fragment.my;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

class AdapterViewHolder {
	final SecondNumAdapter adapter;
	TextView tvPhone;// 手机号码
	TextView tvNum;// 副号序号
	TextView tvState;// 当前状态
	CheckBox cbOffOn;// 开关机
	ImageView ivDelete;// 删除图标

	AdapterViewHolder(SecondNumAdapter adapter) {
		this.adapter = adapter;

		tvPhone = (TextView) this.adapter.view.findViewById(R.id.tvPhone);
		tvNum = (TextView) this.adapter.view.findViewById(R.id.tvNum);
		tvState = (TextView) this.adapter.view.findViewById(R.id.tvState);
		cbOffOn = (CheckBox) this.adapter.view.findViewById(R.id.cbOffOn);
		ivDelete = (ImageView) this.adapter.view.findViewById(R.id.ivDelete);
	}
}
