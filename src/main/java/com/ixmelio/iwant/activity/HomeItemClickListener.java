/*
 * Routes a tap on a home grid item. The last item opens HomeMoreActivity, and two fixed entries
 * open AdvWebActivity with a preset URL and title. Other items start an explicit component or an
 * installed package's launch activity, built from the item's fields. Each launch is followed by a
 * StatsRecorder page visit that passes the current time as both time arguments, while items with
 * blank fields show a toast instead.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixmelio.iwant.stats.StatsRecorder;

/** Click listener for home items. */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity mainActivity;

    HomeItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A delete icon left visible by an earlier long press is hidden and forgotten first, so a
        // tap cancels that pending state.
        if (mainActivity.selectedIcon != null) {
            mainActivity.selectedIcon.setVisibility(View.INVISIBLE);
            mainActivity.selectedIcon = null;
        }
        Intent intent = new Intent();
        // The final entry is handled without reading its fields. With 8 items, position 7 gives 7
        // + 1 == 8 and takes this branch.
        if ((position + 1) == mainActivity.appItems.size()) {//更多单独处理
            intent.setClassName("com.ixmelio.iwant", "com.ixmelio.iwant.activity.HomeMoreActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mainActivity.startActivity(intent);
            long visitTime = System.currentTimeMillis();
            StatsRecorder.recordPageVisit(mainActivity.getApplicationContext(),
                    "com.ixmelio.iwant.activity.HomeMoreActivity", "HomeUI", String.valueOf(visitTime),
                    String.valueOf(visitTime), "click on home page");
        } else {//其他的应用跳转
            // The item's app name serves as the package and its icon URL as the class name when
            // the intent is built below.
            String className = mainActivity.appItems.get(position).getAppName();
            String packageName = mainActivity.appItems.get(position).getIconUrl();
            // Both fixed entries need the icon URL to name AdvWebActivity and the package name to
            // equal a specific title. They set the page URL under "url", the same title under
            // "title", and intent_from_push_msg to false.
            if (packageName.equals("com.ixmelio.iwant.activity.AdvWebActivity") &&
                    mainActivity.appItems.get(position).getPackageName().equals("流量红包")){
                Intent advIntent = new Intent(mainActivity.getApplicationContext(), AdvWebActivity.class);
                advIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                advIntent.putExtra("url", "http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=44361");
                advIntent.putExtra("intent_from_push_msg", false);
                advIntent.putExtra("title", "流量红包");
                mainActivity.startActivity(advIntent);
                long visitTime = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(mainActivity.getApplicationContext(),
                        "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI", String.valueOf(visitTime),
                        String.valueOf(visitTime), "http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=44361");
            } else if(packageName.equals("com.ixmelio.iwant.activity.AdvWebActivity") &&
                    mainActivity.appItems.get(position).getPackageName().equals("来电卫士")){
                Intent advIntent = new Intent(mainActivity.getApplicationContext(), AdvWebActivity.class);
                advIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                advIntent.putExtra("url", "http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=44737");
                advIntent.putExtra("intent_from_push_msg", false);
                advIntent.putExtra("title", "来电卫士");
                mainActivity.startActivity(advIntent);
                long visitTime = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(mainActivity.getApplicationContext(),
                        "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI", String.valueOf(visitTime),
                        String.valueOf(visitTime), "http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=44737");
            }else if(className != null && className.trim().length() >0&&packageName!=null&&packageName.trim().length()>0){
                intent.setClassName(className, packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mainActivity.startActivity(intent);
                long visitTime = System.currentTimeMillis();
                StatsRecorder.recordPageVisit(mainActivity.getApplicationContext(),
                        packageName, "HomeUI", String.valueOf(visitTime),
                        String.valueOf(visitTime), "click on Home page");
            }else if(className != null && className.trim().length() ==0&&packageName!=null&&packageName.trim().length()==0){
                Toast.makeText(mainActivity.appContext, "正在努力开发中...", Toast.LENGTH_SHORT).show();
            } else if(className != null && className.trim().length() > 0&&packageName!=null&&packageName.trim().length()==0){
                PackageManager packageManager = mainActivity.getPackageManager();
                Intent useInten = packageManager.getLaunchIntentForPackage(className);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and this branch then shows a toast instead.
                if(useInten!=null){
                    // setFlags replaces any flags on the launch intent with
                    // FLAG_ACTIVITY_NEW_TASK, so the other app starts in its own task.
                    useInten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.startActivity(useInten);
                    long visitTime = System.currentTimeMillis();
                    StatsRecorder.recordPageVisit(mainActivity.getApplicationContext(),
                            className, "HomeUI", String.valueOf(visitTime),
                            String.valueOf(visitTime), "click on Home page");
                }else{
                    Toast.makeText(mainActivity.getApplicationContext(), "应用还没有安装，请安装...", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
