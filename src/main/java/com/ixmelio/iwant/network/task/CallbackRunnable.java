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

  CallbackRunnable(WorkerThread workerThread, RequestTask requestTask, ServiceResponse callbackResponse)
  {
    this.worker = workerThread;
    this.task = requestTask;
    this.response = callbackResponse;
  }

  @Override
  public final void run()
  {
    // resultStatus is read from the worker when this runs, not when it was posted.
    this.task.getCallback().onResult(worker.resultStatus,
        this.response);
  }

   
}
