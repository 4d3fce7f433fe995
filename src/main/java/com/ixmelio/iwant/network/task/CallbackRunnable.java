package com.ixmelio.iwant.network.task;

import com.ixmelio.iwant.network.service.ServiceResponse;

/**
 * Delivers a worker's result on the task's Handler thread.
 */
final class CallbackRunnable
  implements Runnable
{
  final WorkerThread worker;
  private final RequestTask task;
  private final ServiceResponse response;
  private final int resultStatus;

  CallbackRunnable(WorkerThread workerThread, RequestTask requestTask, ServiceResponse callbackResponse)
  {
    this.worker = workerThread;
    this.task = requestTask;
    this.response = callbackResponse;
    this.resultStatus = workerThread.resultStatus;
  }

  @Override
  public final void run()
  {
    // resultStatus is taken from the worker when this was posted, not when it runs.
    this.task.getCallback().onResult(this.resultStatus,
        this.response);
  }

   
}
