/*
 * Backs the app list of AppManageActivity. Each getView inflates a fresh row, fills in name, icon,
 * company and version, then sets the row's button state. It shows "已安装" when the package is in the
 * installed list, and for stored status 2 it picks the install or download background depending on
 * whether the APK exists. Otherwise it shows "下载中..." when the download manager holds a task for
 * the app, or the download button. Every row registers an ApkInstallCallback with IWApp and gets
 * an AppButtonClickListener sharing that callback; both reach back into this adapter's
 * package-private fields.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.ContentValues;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.AppManageActivity;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.mail.MailStore;
import com.ixmelio.iwant.db.DataProvider;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.dialog.LoadingDialog;
import com.ixmelio.iwant.model.AdInfo;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.ImageLoaderHelper;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表适配器
 *
 */
public final class AppListAdapter extends BaseAdapter {
    AppManageActivity activity;
    /**
     * Replaced on every getView call, so it always refers to the dialog made for the most recently
     * built row.
     */
    LoadingDialog loadingDialog;

    public Logger logger = Logger.getInstance();
    
    /**
     * Created on the thread that builds the adapter, and used to deliver lottery answers to
     * resultListener.
     */
    Handler handler = new Handler();
    
    /**
     * A single listener serves the lottery answers of all rows.
     */
    ResponseCallback resultListener = new AppInstallResultListener(this);

    /**
     * Compared with apps by packageName only, to mark rows as installed.
     */
    private List<StoreAppInfo> installedApps;

    List<StoreAppInfo> apps;//要安装的应用集合

    /**
     * Handler supplied by the activity, used by AppButtonClickListener for app-start log answers.
     */
    Handler callbackHandler;

    public AppListAdapter(AppManageActivity activity, List appList, List installedAppList, Handler callback) {
        this.activity = activity;
        this.apps = appList;
        this.installedApps = installedAppList;
        this.callbackHandler = callback;
        // Creates the shared activeItems list when missing, so AppButtonClickListener can add to
        // it without a null check.
        if (IWApp.getInstance().activeItems == null) {
            IWApp.getInstance().activeItems = new ArrayList<StoreAppInfo>();
        }
    }

    /**
     * Stores adInfo's title, url and summary in the columns info1, info2 and info3 of a
     * MailDbStore, and prints whether the insert succeeded.
     */
    public void insertRecord(AdInfo adInfo) {
        MailStore store = new MailDbStore(activity);
        ContentValues values = new ContentValues();
        values.put("info1", adInfo.title);
        values.put("info2", adInfo.url);
        values.put("info3", adInfo.summary);
        boolean result = store.insert(values);
        System.out.println("添加"+result);
    }

    /**
     * Only swaps the lists, so the caller must call notifyDataSetChanged for the list view to show
     * them.
     */
    public void setLists(List appList, List installedAppList) {
        this.apps = appList;
        this.installedApps = installedAppList;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overwritten by each getView, so ApkInstallCallback reaches the holder of the last built row
     * through it.
     */
    AppViewHolder holder;

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        // For appId 42 the tag is "42@1", and ApkInstallCallback later finds the button through
        // this tag.
        String tag = String.valueOf(apps.get(position).appId) + "@1";
        holder = new AppViewHolder(this);
        LayoutInflater inflater = LayoutInflater.from(activity);//LayoutInflater.from意思：加载或实例化一个xml界面布局
        // A new LoadingDialog is made for every row built.
        loadingDialog = new LoadingDialog(activity, R.string.content3);

        /*
         * 加载ListView中单个item的布局样式文件
         * 父控件传null，这样inflate解析的布局文件就不会添加到某个view中，只是做一个单纯的加载
         */

        RelativeLayout rLayout = (RelativeLayout) inflater.inflate(R.layout.app_list_item_layout, null);

        holder.name = (TextView) rLayout.findViewById(R.id.app_name);
        holder.icon = (ImageView) rLayout.findViewById(R.id.app_icon_image);
        holder.company = (TextView) rLayout.findViewById(R.id.app_company);
        holder.version = (TextView) rLayout.findViewById(R.id.app_version);
        holder.statusText = (TextView) rLayout.findViewById(R.id.app_install_text);
        holder.installButton = (Button) rLayout.findViewById(R.id.app_install_btn);
        if (rLayout != null) {
            // Rows alternate backgrounds: position 0 is white, 1 gray, 2 white again.
            if (position % 2 == 0) {
                rLayout.setBackgroundResource(R.drawable.app_item_white_selector);
            } else {
                rLayout.setBackgroundResource(R.drawable.app_item_gray_selector);
            }
        }


        // A null or empty field leaves the layout's default icon or text in place.
        if (apps.get(position).iconUrl != null && !"".equals(apps.get(position).iconUrl)) {
            ImageLoaderHelper.displayImage(holder.icon, apps.get(position).iconUrl);
        }
        if (apps.get(position).version != null && !"".equals(apps.get(position).version)) {
            holder.version.setText(apps.get(position).version);
        }
        if (apps.get(position).name != null && !"".equals(apps.get(position).name)) {
            holder.name.setText(apps.get(position).name);
        }
        if (apps.get(position).company != null && !"".equals(apps.get(position).company)) {
            holder.company.setText(apps.get(position).company);
        }


        // Scans the whole installed list for every row without stopping at a match.
        for (int j = 0; j < installedApps.size(); j++) {
            if (apps.get(position).packageName != null && !"".equals(apps.get(position).packageName)) {
                if (installedApps.get(j).packageName != null && !"".equals(installedApps.get(j).packageName)) {
                    if (apps.get(position).packageName.equals(installedApps.get(j).packageName)) {
                        holder.installButton.setVisibility(View.INVISIBLE);//设置组件为不可见，但仍占据布局空间
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText("已安装");

                        // For an installed app, a leftover status-2 mark is deleted through
                        // DataProvider before the status is read again below.
                        int pkgStatus = DownloadMarkDao.getStatus(activity, apps.get(position).appId);
                        if (2 == pkgStatus) {
                            activity.getContentResolver().delete(DataProvider.DOWNLOAD_MARK_URI,
                                    "appId=?", new String[]{String.valueOf(apps.get(position).appId)});
                        }
                    }
                }
            }
        }

        // Read again here because the loop above may have just deleted the mark.
        int pkgStatus = DownloadMarkDao.getStatus(activity, apps.get(position).appId);
        if (2 == pkgStatus) {
            // If the mark says 2 but the APK is gone, the download button is shown, and a tap then
            // reaches the missing-file branch of AppButtonClickListener.
            File file = new File(StorageUtil.appPathDir + apps.get(position).packageName + ".apk");
            if (file.exists()) {
                holder.installButton.setBackgroundResource(R.drawable.install_btn_selector);
            } else {
                holder.installButton.setBackgroundResource(R.drawable.app_down_load_btn_selector);
            }
        } else {
            // A queued or running task hides the button entirely and shows the status text
            // instead.
            if (IWApp.getInstance().dataManager.hasTask(apps.get(position).appId)) {//下载中
                holder.statusText.setVisibility(View.VISIBLE);
                holder.installButton.setVisibility(View.GONE);
                holder.statusText.setText("下载中...");
            } else {//显示下载按钮
                holder.installButton.setBackgroundResource(R.drawable.app_down_load_btn_selector);
            }
        }
        // The tag must match the one given to ApkInstallCallback, or the callback cannot find this
        // button.
        holder.installButton.setTag(tag);
        DownloadCallback callback = new ApkInstallCallback(this, tag, position);
        // Every getView registers a new callback for the appId, including for rows rebuilt by a
        // refresh.
        IWApp.getInstance().requestWithCallback(apps.get(position).appId, callback);
        //给button设置事件
        holder.installButton.setOnClickListener(new AppButtonClickListener(this, position, callback));
        return rLayout;
    }

}
