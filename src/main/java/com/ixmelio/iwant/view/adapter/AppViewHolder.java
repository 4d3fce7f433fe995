/*
 * Holds the widgets of one app row, filled in by AppListAdapter.getView, which makes a new holder
 * for every row.
 */
package com.ixmelio.iwant.view.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    final AppListAdapter owner;

    AppViewHolder(AppListAdapter appListAdapter)
    {
        this.owner=appListAdapter;
    }

    //UI控件，包括：应用的名字、图标、公司、版本、状态文字、安装按钮
    TextView name;//应用名
    ImageView icon;
    TextView company;//公司
    TextView version;//版本名
    /**
     * Shows "已安装" or "下载中..." in place of the button.
     */
    TextView statusText;
    Button installButton;
}
