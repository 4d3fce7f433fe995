/*
 * Routes taps on TabAFm's function grid. Any visible delete button is hidden first. The last
 * position then opens HomeMoreActivity, and two labelled AdvWebActivity entries open fixed web
 * pages. Other items start an activity by explicit component or by the package's launch intent,
 * depending on which of the package and class names are blank. Each launch records a page visit
 * that uses one timestamp as both start and end.
 */
package com.ixmelio.iwant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixmelio.iwant.activity.AdvWebActivity;
import com.ixmelio.iwant.stats.StatsRecorder;

final class FuncItemClickListener implements AdapterView.OnItemClickListener {

    final TabAFm tabFragment;

    FuncItemClickListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the field as well as hiding the button means the next long press starts with no
        // tile in delete mode.
        if (tabFragment.deleteButton != null) {
            tabFragment.deleteButton.setVisibility(View.INVISIBLE);
            tabFragment.deleteButton = null;
        }
        Intent intent = new Intent();
        // Matches FuncAdapter, which draws the last item as the add tile, so this position never
        // reads its TaskState.
        if (position + 1 == tabFragment.menuItems.size()) {// 添加新功能按钮
            intent.setClassName("com.ixmelio.iwant", "com.ixmelio.iwant.activity.HomeMoreActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            tabFragment.startActivity(intent);

            long timeEnd = System.currentTimeMillis();
            StatsRecorder.recordPageVisit(tabFragment.context, "com.ixmelio.iwant.activity.HomeMoreActivity", "HomeUI",
                    String.valueOf(timeEnd), String.valueOf(timeEnd),
                    "click on home page");
        } else {
            // getAppName supplies the package and getIconUrl the activity class, as the
            // setClassName call below uses them.
            String pkgName = tabFragment.menuItems.get(position).getAppName();
            String className = tabFragment.menuItems.get(position).getIconUrl();
            long timeEnd;
            // These two entries are chosen by both class name and display label; the same class
            // with another label falls through to the generic branches below.
            if (className.equals("com.ixmelio.iwant.activity.AdvWebActivity") && tabFragment.menuItems.get(position).getPackageName().equals("流量红包")) {
                String wapUrl = "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44361";
                Intent i = new Intent(tabFragment.context, AdvWebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("url", wapUrl);
                i.putExtra("intent_from_push_msg", false);
                i.putExtra("title",
                        "流量红包");
                tabFragment.startActivity(i);

                // The stats description here is the page url instead of the fixed click text used
                // by the other branches.
                timeEnd = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(tabFragment.context, "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI",
                        String.valueOf(timeEnd), String.valueOf(timeEnd),
                        wapUrl);
            } else if (className.equals("com.ixmelio.iwant.activity.AdvWebActivity") && tabFragment.menuItems.get(position).getPackageName().equals("来电卫士")) {
                String wapUrl = "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44737";
                Intent i = new Intent(tabFragment.context, AdvWebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("url", wapUrl);
                i.putExtra("intent_from_push_msg", false);
                i.putExtra("title",
                        "来电卫士");
                tabFragment.startActivity(i);

                timeEnd = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(tabFragment.context, "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI",
                        String.valueOf(timeEnd), String.valueOf(timeEnd),
                        wapUrl);
            } else if (pkgName != null && pkgName.trim().length() > 0 && className != null
                    && className.trim().length() > 0) {
                // Both names non-blank: the pair forms an explicit component and is started as it
                // is.
                intent.setClassName(pkgName, className);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                tabFragment.startActivity(intent);

                timeEnd = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(tabFragment.context, className, "HomeUI",
                        String.valueOf(timeEnd), String.valueOf(timeEnd),
                        "click on Home page");
            } else if (pkgName != null && pkgName.trim().length() == 0 && className != null
                    && className.trim().length() == 0) {
                // Both names blank gives a tile with nothing to launch, so only a toast is shown.
                // A blank package with a non-blank class matches no branch, and the tap does
                // nothing.
                Toast.makeText(tabFragment.context, "正在努力开发中...", Toast.LENGTH_SHORT).show();
            } else if (pkgName != null && pkgName.trim().length() > 0 && className != null
                    && className.trim().length() == 0) {// 手机中有该应用的情况
                // Package without class: the launcher activity is looked up, and a null result,
                // for a package that is not installed or has no launcher entry, gets a toast
                // instead.
                Intent intentt = tabFragment.activity.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intentt != null) {
                    // setFlags replaces the flags, so this intent carries only
                    // FLAG_ACTIVITY_NEW_TASK and not the reorder flag used elsewhere.
                    intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tabFragment.startActivity(intentt);

                    timeEnd = System.currentTimeMillis();
                    StatsRecorder.recordPageVisit(tabFragment.context, pkgName, "HomeUI",
                            String.valueOf(timeEnd), String.valueOf(timeEnd),
                            "click on Home page");
                } else {
                    Toast.makeText(tabFragment.context, "应用还没有安装，请安装...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
