/*
 * Screen for moving installed packages from the unprotected set to the protected set, both kept in
 * session preferences as semicolon-separated package names. On create it loads the unprotected
 * names, keeping only packages still installed, and binds a list adapter. Confirm appends the
 * chosen names to the stored protected string, drops them from the unprotected list, rewrites that
 * string and finishes.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.ArrayList;

public class AddProtectedAppActivity extends BaseActivity {
	Context context;
	Button confirmButton;
	Button invalidConfirmButton;
	private ListView listView;
	private UnprotectAppAdapter adapter;

	int mode;
	ArrayList unprotectedList;
	ArrayList protectedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty; confirm writes whatever names it holds at that moment.
		protectedList = new ArrayList(8);
		setContentView(R.layout.activity_add_protect_list_layout);
		context = this;
		// Must follow the context assignment above, because the install check uses it.
		loadUnprotectedApps();
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.add_protect_list);
		invalidConfirmButton = (Button) findViewById(R.id.confirm_invalid_btn);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		listView = (ListView) findViewById(R.id.adding_app_lv);
		adapter = new UnprotectAppAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
	}

	private void loadUnprotectedApps() {
		// A reused list is cleared so repeated loads don't duplicate entries.
		if(unprotectedList != null) {
			unprotectedList.clear();
		}else {
			unprotectedList = new ArrayList(8);
		}
		
		String apps = sessionPrefs.getString("unprotected_apps", null);
		// Example: "a;b;c" yields three names, and any whose package is no longer installed is
		// skipped.
		String[] all = apps.split(";");
		for(String pkg : all) {
	      if(CommonUtils.isPackageInstalled(context, pkg)) {
	    	  unprotectedList.add(pkg);
	      }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void mainBtClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left_btn:
			finish();
			break;
		case R.id.confirm_btn:
			String protectApps = sessionPrefs.getString("protected_apps", null);
			StringBuilder pBuilder = new StringBuilder();
			for(int i=0; i<protectedList.size(); i++){
				// Removing here keeps a name from ending up in both stored strings.
				if(unprotectedList.contains(protectedList.get(i))) {
					unprotectedList.remove(protectedList.get(i));
				}
				pBuilder.append((String)protectedList.get(i));
				// Separators go only between items, so [a, b] becomes "a;b".
				if(i + 1 != protectedList.size()){
					pBuilder.append(";");
				}
			}
			// With nothing stored yet the new names become the whole value; otherwise they are
			// joined after a ';', so "x" plus "a;b" gives "x;a;b".
			if(protectApps == null){
				sessionPrefs.edit().putString("protected_apps", pBuilder.toString()).commit();
			}else{
				sessionPrefs.edit().putString("protected_apps", protectApps + ";" + pBuilder.toString()).commit();
			}
			
			StringBuilder uBuilder = new StringBuilder();
			for(int j=0; j<unprotectedList.size(); j++){
				uBuilder.append((String)unprotectedList.get(j));
				if(j + 1 != unprotectedList.size()){
					uBuilder.append(";");
			    }
			}
			// Replaces the stored unprotected string with the remaining names; an empty list
			// stores an empty string.
			sessionPrefs.edit().putString("unprotected_apps", uBuilder.toString()).commit();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if(unprotectedList != null) {
        	unprotectedList.clear();
        	unprotectedList = null;
        }
        if(protectedList != null) {
        	protectedList.clear();
        	protectedList = null;
        }
	}
}
