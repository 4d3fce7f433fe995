/*
 * Lists the package names in the activity's unprotectedList and shows each app's label and icon
 * from the package manager. Each row's button carries the package name as its tag and gets a
 * ProtectedAppClickListener bound to this adapter.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

final class UnprotectAppAdapter extends BaseAdapter {
 final AddProtectedAppActivity activity;

private UnprotectAppAdapter(AddProtectedAppActivity activity)
{
	this.activity=activity;
}

/**
 * The byte argument is ignored, so both constructors only store the activity.
 */
UnprotectAppAdapter(AddProtectedAppActivity activity, byte marker)
{
	this(activity);
}

public final int getCount() {
	// A null list counts as empty, so no rows are shown.
	return activity.unprotectedList==null?0:activity.unprotectedList.size();
}

public final Object getItem(int position) {
	return activity.unprotectedList==null?null:activity.unprotectedList.get(position);
}

public final long getItemId(int position) {
	return position;
}

public final View getView(int position, View convertView, ViewGroup parent) {
   // A row is inflated only when no recycled view is passed in. Recycled rows get fresh text, icon
   // and listener below.
   if(convertView==null)
   {
	  RelativeLayout layout=(RelativeLayout)LayoutInflater.from(activity.context).inflate(R.layout.unprotect_app_item_layout, null);
	  convertView=layout;
   }
   ImageButton iconView=(ImageButton)convertView.findViewById(R.id.icon);
   TextView nameView=(TextView)convertView.findViewById(R.id.name);
   Button checkBox=(Button)convertView.findViewById(R.id.sel_btn);
   checkBox.setOnClickListener(new ProtectedAppClickListener(this));
   String packageName=(String)activity.unprotectedList.get(position);
   checkBox.setTag(packageName);
   nameView.setText(packageName);
   // Clears the icon first, so a recycled row does not keep the previous app's icon if the lookup
   // fails.
   iconView.setBackgroundDrawable(null);
   try{
	   if(packageName!=null)
	   {
	       // Flag 128 is PackageManager.GET_META_DATA. A blank label falls back to the package
	       // name, and an unknown package throws NameNotFoundException, which leaves the package
	       // name shown with no icon.
	       String appName=activity.context.getPackageManager().getApplicationLabel(activity.context.getPackageManager().getApplicationInfo(packageName,128)).toString();
			if(appName==null||appName.trim().length()==0)
			{
				nameView.setText(packageName);
			}
			else
			{
				nameView.setText(appName);
			}  
			
			// setBackground exists from API 16, and older versions use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT>=16)
	        {
				iconView.setBackground(activity.context.getPackageManager().getApplicationIcon(packageName));
	        }
	        else
	        {
	        	iconView.setBackgroundDrawable(activity.context.getPackageManager().getApplicationIcon(packageName)); 
	        }
	   }
   }
catch (PackageManager.NameNotFoundException e) {
	
	e.printStackTrace();
}
return convertView;	   
}
}
