/*
 * Bundles one request with the response object that will parse its body, the callback to notify,
 * the Context passed on to HttpTask and the Handler whose thread receives the result.
 */
package com.ixmelio.iwant.network.task;

import android.content.Context;
import android.os.Handler;

import com.ixmelio.iwant.network.ServiceRequest;
import com.ixmelio.iwant.network.service.ServiceResponse;

/**
 * 请求任务：封装请求、响应、回调和用于回调的 Handler
 */
public final class RequestTask
{
    private ServiceRequest request;//ServiceRequest的具体子类
    
    private ServiceResponse response;
   
    private ResponseCallback callback;
    
    /**
     * Must not be null, because WorkerThread posts the callback to it after every request.
     */
    private Handler handler;
    
    public int state;
    
    public Context context;//上下文
    
    public RequestTask(ServiceRequest request, ServiceResponse response, ResponseCallback callback, Context context, Handler handler)
    {
    	// Must not be null either, because the posted runnable calls onResult on it.
    	// FragmentBaseActivity passes itself when the caller gives none.
    	this.callback = callback;
        this.request = request;
        this.response = response;
        this.context = context;
        this.handler = handler;
        this.state = 257;
        
    }

    public final Handler getHandler()
    {
        return handler;
    }

    public final ServiceRequest getRequest()
    {
        return request;
    }

    public final ServiceResponse getResponse()
    {
        return response;
    }

  

    public final ResponseCallback getCallback()
    {
        return callback;
    }
}
