/*
 * Receives a finished request's status code together with the response object that parsed its
 * body.
 */
package com.ixmelio.iwant.network.task;

import com.ixmelio.iwant.network.service.ServiceResponse;

/**
 * 
 * 回调接口，由发起请求的 activity 实现
 */
public abstract interface ResponseCallback
{
  public abstract void onResult(int resultStatus, ServiceResponse caller);
}
