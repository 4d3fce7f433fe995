/*
 * Owns a bounded queue of RequestTasks and a daemon thread group whose two WorkerThreads, started
 * in the constructor, take tasks from that queue.
 */
package com.ixmelio.iwant.network.task;

import com.ixmelio.iwant.stats.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public final class TaskThreadPool extends ThreadGroup
{
    LinkedBlockingQueue taskQueue;//消息队列
   
    private static int threadCount = 2;//线程数目
    Logger logger;
    private boolean shutdown;

    public TaskThreadPool()
    {
        super("Group");
        shutdown = false;
        logger = Logger.getInstance();
        super.setDaemon(true);
        // Capacity is 8. When eight tasks are already waiting, add throws IllegalStateException
        // instead of blocking the caller.
        taskQueue = new LinkedBlockingQueue(8);
        //启动两个后台线程
        for(int i = 0; i < threadCount; i++) {
        	WorkerThread localWorkerThread = new WorkerThread(this, i);
            localWorkerThread.start();
        }
    }

    public final void submit(RequestTask gateway)
    {
        // A null task is dropped without any error.
        if(gateway != null)
            taskQueue.add(gateway);
    }
}
