/*
 * Base activity for the fragment screens. In onCreate it registers itself with the application
 * object, opens the "session" preferences and reads the app's version name, and onDestroy
 * unregisters it. It also offers one reusable centered toast, a way to dismiss the progress dialog
 * and a helper that queues network requests. getDataFromNetwork needs onCreate to have run, since
 * it reads sessionPrefs. When no callback is given, results go to this class's own onResult.
 */
package com.ixmelio.iwant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.ServiceRequest;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.Logger;

public abstract class FragmentBaseActivity extends FragmentActivity
  implements ResponseCallback
{
    public IWApp app;
    public Logger helper;
    public Toast toast;
    public SharedPreferences sessionPrefs;
    public String versionName;
    public ProgressDialog progressDialog;

    public FragmentBaseActivity()
    {
    	// sessionPrefs and versionName stay null until onCreate, so nothing that reads them may be
    	// called before it.
    	helper = Logger.getInstance();
    	toast = null;
    	versionName = null;
    	sessionPrefs = null;
    }

    public final void dismissProgress()
    {

        // Setting the field to null after dismissing makes a second call return at once, without
        // touching the old dialog.
        if(progressDialog != null)
        {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

	@Override
	public final void onResult(int resultStatus, ServiceResponse caller)
    {
		
    }

    /**
     * Before each request, copies the stored "session" value (an empty string if none) into
     * DeviceConfig.imei. It then wraps the arguments in a RequestTask and hands it to the shared
     * RequestManager. A worker thread posts the result to handler, so the callback runs on that
     * handler's thread.
     */
    public final void getDataFromNetwork(ServiceRequest request,ServiceResponse response,final ResponseCallback callback,Handler handler)
    {
        helper.info("getDataFromNetwork");
        DeviceConfig.imei = sessionPrefs.getString("session","");
        
        RequestTask task;
        
        // A null callback falls back to this activity, whose final onResult ignores the result.
        if(callback == null)
        {
            task = new RequestTask(request, response, this, this, handler);//回调onResult
        } else
        {
           task = new RequestTask(request, response, callback, this, handler);
        }
        
        //交给 RequestManager 处理
        RequestManager.getInstance().submit(task);
    }

    public final void showToast(String msg)
    {
        if(toast == null)
        {
            // One Toast is reused, so rapid calls replace the visible text instead of stacking
            // several toasts. Gravity 17 is Gravity.CENTER.
            toast = Toast.makeText(this, msg, 0);
        } else
        {
            toast.setText(msg);
        }
        toast.setGravity(17, 0, 0);
        // show Toast
        toast.show();
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 过滤掉 不显示标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        app = (IWApp)getApplication();
        app.addActivity(this);
        //实例化sessionPrefs
        sessionPrefs = getSharedPreferences("session", Context.MODE_PRIVATE);
      //获取PackageManager对象
        PackageManager pm = this.getPackageManager();
      //利用PackageManager对象的getPackageInfo方法来获取PackageInfo对象
        PackageInfo pi;
		// If the package lookup fails, the stack trace is printed and versionName stays null.
		try {
			pi = pm.getPackageInfo("com.ixmelio.iwant", 0);
			 // 当前版本的版本号
	        versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the registration lasts exactly as long as the
        // activity.
        app.removeActivity(this);
    }

}
