/*
 * Worker loop for TaskThreadPool. Each thread blocks on the pool's shared queue, sends one request
 * at a time over HTTP, lets the task's response object parse the bytes and records a status code.
 * Whatever the outcome, it then posts a CallbackRunnable to the task's Handler. That runnable
 * copies resultStatus when it is built, so the callback sees this request's status even after the
 * worker has moved on to the next task.
 */
package com.ixmelio.iwant.network.task;

import com.ixmelio.iwant.crash.NetworkException;
import com.ixmelio.iwant.crash.ParseException;
import com.ixmelio.iwant.stats.HttpTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;

final class WorkerThread extends Thread
{

   private int index;
   final TaskThreadPool pool;
   public HttpTask requestSender;
   int resultStatus;

   public WorkerThread(TaskThreadPool taskThreadPool, int index)
   {
      // Threads are named by their index, "0" and "1", and belong to the pool's thread group.
      super(taskThreadPool, new StringBuilder(String.valueOf(index)).toString());
      pool = taskThreadPool;
      this.index = index;
   }

   @Override
   public final void run()
   {
	   
	   // 该子线程不断监听taskQueue消息队列（子线程通过阻塞队列取出消息）
	   while (!this.isInterrupted())// 判断该线程，没有打断
      {
         RequestTask requestTask = null;
         try
         {
        	//阻塞获取队列中的任务（Thread --> member TaskThreadPool --> queue:taskQueue --> take()）
            requestTask = (RequestTask) pool.taskQueue.take();
         }
         catch (InterruptedException e)
         {
            // If the thread is interrupted during take, requestTask stays null and the check below
            // ends the loop.
            e.printStackTrace();
         }
         // 队列中是否有数据
         if (requestTask == null)
         {
            break;
         }
         pool.logger.info("---------线程编号：" + Thread.currentThread().getName() + "---------post被调用");
         // 4096 is what gets posted if an unchecked exception is thrown before getStatus. The
         // callback is still posted in finally, and then the exception ends this thread.
         resultStatus = 4096;
         try
         {
        	 //URL
            this.requestSender = new HttpTask(requestTask.getRequest().getUrl(), 
                                requestTask.getRequest().getHeaders(), 
                                requestTask.getRequest().getEncodedContent(),
                                requestTask.context);
            byte[] content = this.requestSender.executeRequest();
            // The HTTP status is stored before parsing, so a later failure in onResponse that
            // lands in one of the catches below replaces it.
            this.resultStatus = this.requestSender.getStatus();
            this.pool.logger.debug("taskStatus = " + this.resultStatus);
            this.pool.logger.debug("task:" + requestTask.getRequest().getClass().getSimpleName());
            requestTask.getResponse().onResponse(content);
         }
         catch (UnsupportedEncodingException e)
         {
            e.printStackTrace();
            // 4099 covers both encoding errors and NetworkException. 4097 marks IOException, and
            // 4098 marks the two parse failures.
            this.resultStatus = 4099;
         }
         catch (IOException e)
         {
            e.printStackTrace();
            this.resultStatus = 4097;
         }
         catch (ParserConfigurationException e)
         {
            e.printStackTrace();
            this.resultStatus = 4098;
         }
         catch (ParseException e)
         {
            e.printStackTrace();
            this.resultStatus = 4098;
         }
         catch (NetworkException e)
         {
            e.printStackTrace();
            this.resultStatus = 4099;
         }
         finally
         {
            if (requestTask == null)
            {
               this.pool.logger.error("task is null");
            }
            else
            {
                  CallbackRunnable callbackRunnable = new CallbackRunnable(this, requestTask, 
                        requestTask.getResponse());
                  requestTask.getHandler().post(callbackRunnable);
            }
         }
      }
   }
}
