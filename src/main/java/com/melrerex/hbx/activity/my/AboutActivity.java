/*
 * Shows the app's name followed by " V" and the installed versionName, read from the package
 * manager in initData after the layout is added.
 */
package com.melrerex.hbx.activity.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.ixmelio.iwant.R;

/**
 * 关于
 * The app's name and the version installed, the one the update check compares.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_about);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBaseViewHolder.tvCenter.setText("关于");
    }

    @Override
    protected void initData() {
        super.initData();
        // If the package lookup fails the version stays empty; for example, versionName "2.1"
        // gives the app name + " V2.1", while a failed lookup gives a text ending in " V".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.app_name) + " V" + version);
    }
}
