/*
 * Supplies the tiles of TabAFm's function grid straight from its menuItems field, which is read on
 * every call rather than copied. Each new row is a func_app_layout sized at half of screenWidth by
 * itemHeight. The last item becomes the add tile, and every other item shows an icon, a label and
 * a delete button wired to DeleteFuncClickListener.
 */
package com.ixmelio.iwant.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.TaskState;

final class FuncAdapter extends BaseAdapter {

    final TabAFm tabFragment;

    FuncAdapter(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the grid shows no tiles instead of failing.
        return (tabFragment.menuItems == null) ? 0 : tabFragment.menuItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return ((tabFragment.menuItems == null) ? null : tabFragment.menuItems.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        if (tabFragment.menuItems == null) {
            return null;
        }

        // Only new views are inflated and sized; recycled ones keep the layout params they already
        // carry.
        if (convertView == null) {
            RelativeLayout lay = (RelativeLayout)
                    LayoutInflater.from(tabFragment.context).inflate(R.layout.func_app_layout, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    tabFragment.screenWidth / 2, tabFragment.itemHeight);
            lay.setLayoutParams(params);
            convertView = lay;
        }

        RelativeLayout showLayout = (RelativeLayout) convertView.findViewById(R.id.rl_show_func);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView txtDeveloping = (TextView) convertView.findViewById(R.id.developing);
        // Visibilities are reset on each call because a recycled view may still show the add-tile
        // or delete state of another position.
        txtDeveloping.setVisibility(View.GONE);
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
        delete.setVisibility(View.INVISIBLE);
        ImageView add = (ImageView) convertView.findViewById(R.id.add_new_func);
        add.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);

        TaskState app = tabFragment.menuItems.get(pos);
        if (app == null) {
            return null;
        }

        icon.setTag(app);
        name.setTag(app);
        // Position size minus one is the add tile: with 5 items, position 4 shows only the add
        // image and hides the normal layout.
        if (pos + 1 == tabFragment.menuItems.size()) {// 添加新应用按钮
            add.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
        } else {
            // A progress value other than -1 is used as a drawable resource. With -1, the icon is
            // loaded from the installed package named by getAppName, and a missing package sets
            // the background to resource 0.
            if (-1 != app.getProgress()) {
                icon.setBackgroundResource(app.getProgress());
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= 16) {
                        icon.setBackground(tabFragment.context.getPackageManager().getApplicationIcon(app.getAppName()));
                    } else {
                        icon.setBackgroundDrawable(tabFragment.context.getPackageManager().getApplicationIcon(app.getAppName()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    icon.setBackgroundResource(0);
                }
            }
            name.setText(app.getPackageName());
            app.getIconUrl().equals("com.ixmelio.iwant.dualnum.open.DualOpenMain");
            delete.setTag(app);
            delete.setOnClickListener(new DeleteFuncClickListener(this));
        }
        return convertView;
    }

}
