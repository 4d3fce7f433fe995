/*
 * Hosts four tab fragments that TabSwitcher switches through a RadioGroup, and handles the back
 * key so that on the first tab a second press exits the app. The first press arms backPressed,
 * shows a short toast and sends message 0 to exitHandler after a 2000 ms delay. A second press
 * clears the stored session id, finishes this activity and asks the app to finish every registered
 * activity.
 */
package com.ixmelio.iwant.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class FragMainActivity extends FragmentBaseActivity
{
    public List fragments;
    public String greeting;
    private RadioGroup tabGroup;//四个radiobutton
    private final int tabIndex = 0;
    private Handler exitHandler;
    boolean backPressed;
    TabSwitcher tabController;//管理四个Fragment界面
    
    public FragMainActivity()
    {
    	fragments = new ArrayList();
        greeting = "hello ";
        backPressed = false;
        exitHandler = new ActivityHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_main);
       
		// Insertion order fixes the tab indices 0 to 3 that TabSwitcher reports, and index 0 is
		// the only tab where back can exit.
		fragments.add(new TabAFm());
		fragments.add(new TabBFm());
		fragments.add(new TabCFm());
		fragments.add(new TabDFm());
        tabGroup = (RadioGroup)findViewById(R.id.tabs_rg);
        tabController = new TabSwitcher(this, fragments, tabGroup);
        tabController.setTabSelectListener(new LoggingTabListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = true;
        // Key code 4 is the back key. On any tab other than index 0, back returns true, so it is
        // consumed and does nothing.
        if(keyCode == 4)
        {
            if(tabController.getCurrentIndex() == 0)
            {
                if(!backPressed)
                {
                    backPressed = true;
                    Toast.makeText(getApplicationContext(), "\u518D\u6309\u4E00\u6B21\u9000\u51FA\u7A0B\u5E8F", 0).show();
                   // 发送消息
                    exitHandler.sendEmptyMessageDelayed(0, 2000L);
                } else
                {
                    // Clearing imei here is not permanent, because getDataFromNetwork reloads it
                    // from preferences before each request.
                    DeviceConfig.imei = "";
                    finish();
                    app.finishAllActivities();
                }
            }
        } else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
}
