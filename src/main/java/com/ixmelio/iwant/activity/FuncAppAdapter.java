/*
 * Fills the home grid with one cell per entry of the main activity's appItems list, reading that
 * list on every call, so changes appear once the grid is refreshed. Each cell is inflated once at
 * half the screen width and the activity's grid item height, then reset on every bind. The
 * in-development label, delete button and add tile are hidden, and the final position is then
 * turned into the add tile. Other cells get an icon from a bundled resource or an installed
 * package, a label, and a delete listener bound back to this adapter.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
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

/**
 * Adapter for home view.
 */
final class FuncAppAdapter extends BaseAdapter {

    final MainActivity activity;

    private FuncAppAdapter(MainActivity activity){
        this.activity = activity;
    }

    /**
     * This is the only package-visible constructor; the byte argument is ignored and the call goes
     * to the private one.
     */
    FuncAppAdapter(MainActivity activity, byte unused){
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return activity.appItems == null ? 0 : activity.appItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.appItems == null ? null : activity.appItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
	    ViewGroup parent) {
	if(activity.appItems == null) {
	    return null;
	}
	// Only newly inflated views get the half-width, fixed-height params; recycled views keep the
	// params they already have.
	if (null == convertView) {
	    convertView = LayoutInflater.from(activity.appContext).inflate(
	    	R.layout.func_app_layout, null);
	    AbsListView.LayoutParams params = 
	    	new AbsListView.LayoutParams(activity.screenWidth/2, activity.gridItemHeight);
	    convertView.setLayoutParams(params);
	}

	RelativeLayout rl = (RelativeLayout) convertView
		.findViewById(R.id.rl_show_func);
	ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
	TextView tv = (TextView) convertView.findViewById(R.id.name);
	TextView devpro = (TextView) convertView.findViewById(R.id.developing);
	// Every bind hides the optional parts first, because a recycled view may still show the state
	// of its previous position.
	devpro.setVisibility(View.GONE);
	ImageButton bt = (ImageButton) convertView.findViewById(R.id.delete);
	bt.setVisibility(View.INVISIBLE);
	
	ImageView addNewApp = (ImageView) convertView.findViewById(R.id.add_new_func);
	addNewApp.setVisibility(View.GONE);
	rl.setVisibility(View.VISIBLE);

	// A null entry makes this return a null view instead of a cell.
	TaskState entry = activity.appItems.get(position);
	
	if (null == entry) {
	    return null;
	}
	iv.setTag(entry);
	tv.setTag(entry);
	
	// the last item is the "add new app" entry
	if(position+1 == activity.appItems.size()){
	    addNewApp.setVisibility(View.VISIBLE);
	    rl.setVisibility(View.GONE);
	} else {
	    // Here getProgress() serves as a drawable resource id; -1 means there is no bundled image,
	    // so the icon is looked up using getAppName() as an installed package name.
	    if (-1 != entry.getProgress()) { // 包含在原来软件内的默认图片资源
		iv.setBackgroundResource(entry.getProgress());
	    } else {
		try {
		    // setBackground exists only from API 16; older versions must use
		    // setBackgroundDrawable.
		    if (android.os.Build.VERSION.SDK_INT >= 16) {
			iv.setBackground(activity.appContext.getPackageManager()
				.getApplicationIcon(entry.getAppName()));
		    } else {
			iv.setBackgroundDrawable(
				activity.appContext.getPackageManager()
				.getApplicationIcon(entry.getAppName()));
		    }
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		    // If the package is not found, resource 0 clears the background so a recycled cell
		    // does not keep an old icon.
		    iv.setBackgroundResource(0);
		}
	    }
	    tv.setText(entry.getPackageName());
	    entry.getIconUrl().equals("com.ixmelio.iwant.dualnum.open.DualOpenMain");
	    bt.setTag(entry);
	    // A new listener is made on every bind; it reads the entry back from the button tag when
	    // clicked.
	    bt.setOnClickListener(new FuncAppDeleteListener(this));
	}
	return convertView;
    }

}
