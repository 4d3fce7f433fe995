/*
 * Tab controller that links a RadioGroup to a list of fragments, where the group's child at
 * position i selects fragments.get(i), so both must stay in the same order. The constructor adds
 * the first fragment to the tab_content container and registers itself as the group's listener. On
 * a check change it finds that child's position, pauses the current fragment, resumes or adds the
 * target, then shows the target and hides every other fragment in one transaction per fragment.
 * Finally it records the new index, commits the add and notifies an optional TabSelectListener.
 */
package com.ixmelio.iwant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.ixmelio.iwant.R;

import java.util.List;

public final class TabSwitcher implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Position of the shown fragment; starts at 0 to match the fragment added in the constructor.
	 */
	private int currentIndex;
	private RadioGroup tabGroup;
	private int containerId;
	private FragmentActivity activity;
	private TabSelectListener listener;
	
	private List fragments;
	
	public TabSwitcher(FragmentActivity activity, List fragments, RadioGroup tabGroup) {
		this.fragments = fragments;
		this.tabGroup = tabGroup;
		this.activity = activity;
		containerId = R.id.tab_content;
		FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, (Fragment)fragments.get(0));
		ft.commit();
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Slide direction follows position: a higher index (0 to 2) slides left, an equal or lower one
	 * (2 to 1) slides right, so this must run before currentIndex is updated.
	 */
	private FragmentTransaction createTransaction(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (index > currentIndex) {
			ft.setCustomAnimations(
					R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(
					R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	public final int getCurrentIndex(){
	    return currentIndex;
	}
	
	public final void setTabSelectListener(TabSelectListener tabSelectListener) {
		listener = tabSelectListener;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int desTab = 0; desTab < tabGroup.getChildCount(); desTab++) {
			if (tabGroup.getChildAt(desTab).getId() == checkedId) {
				Fragment fragment = (Fragment) fragments.get(desTab);

				FragmentTransaction ft = createTransaction(desTab);
				((Fragment) fragments.get(currentIndex)).onPause();// 暂停当前tab
				
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);
				}
				
				 for(int i=0; i<fragments.size(); i++){
					Fragment newFrag = (Fragment) fragments.get(i);
 
		            FragmentTransaction trans = createTransaction(desTab);
		            if(desTab == i){
		                trans.show(newFrag);
		            }else{
		                trans.hide(newFrag);
		            }
		            trans.commit();
				}
		        
				// Updated only after every transaction was built against the old index.
				currentIndex = desTab;
				ft.commit();

				if (listener != null)
					listener.onTabSelected(desTab);
			}
		}
	}
}
