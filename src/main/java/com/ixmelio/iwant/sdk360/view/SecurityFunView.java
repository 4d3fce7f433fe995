/*
 * Entry row of the security module that inflates shadu_item_360 into itself and fills its title,
 * description and icon. Only the two-argument constructor, the one used for XML inflation, reads
 * these values from attributes. The other constructors leave them null, so the row shows empty
 * text and no icon.
 */
package com.ixmelio.iwant.sdk360.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.AttrIds;
import com.ixmelio.iwant.R;

/**
 * 安全模块中的主要功能条目
 */
public class SecurityFunView extends RelativeLayout {
	/**
	 * 标题
	 */
	private TextView titleView; 
	/**
	 * 描述
	 */
	private TextView descView;
	/**
	 * 图标
	 */
	private ImageView iconView;
	/**
	 * 箭头
	 */
	private ImageView arrowView;
	/**
	 * 描述
	 */
	private String desc;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 图标
	 */
	private Drawable icon;
	private Context context;

	public SecurityFunView(Context context) {
		super(context);
		initViews(context);
	}

	public SecurityFunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Title and description are read as raw attribute text in the app's own namespace, not
		// resolved through resources.
		desc = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.ixmelio.iwant", "tv_desc");
		title = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.ixmelio.iwant", "tv_title");
		TypedArray typedArray = context
				.obtainStyledAttributes(attrs, AttrIds.attributeIds);
		// Index 2 is a position within AttrIds.attributeIds. The array is recycled at once because
		// a recycled TypedArray must not be read again.
		icon = typedArray.getDrawable(2);
		typedArray.recycle();
		initViews(context);
	}

	public SecurityFunView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化
	 */
	private void initViews(Context context) {
		this.context = context;
		View root = inflate(getContext(), R.layout.shadu_item_360, this);
		titleView = (TextView) root.findViewById(R.id.tv_fun_title);
		descView = (TextView) root.findViewById(R.id.tv_fun_desc);
		iconView = (ImageView) root.findViewById(R.id.iv_fun_icon);
		arrowView = (ImageView) root.findViewById(R.id.iv_tips_arrow);
		titleView.setText(title);
		descView.setText(desc);
		iconView.setImageDrawable(icon);
	}
}
