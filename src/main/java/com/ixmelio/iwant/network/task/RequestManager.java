/*
 * Process-wide holder of one TaskThreadPool; addTask and submit both just hand a task to it.
 */
package com.ixmelio.iwant.network.task;

/**
 * 请求管理：持有唯一的任务线程池，把请求任务交给它
 */
public final class RequestManager {

	private static RequestManager instance;

	private final TaskThreadPool pool = new TaskThreadPool();

	private RequestManager() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void addTask(RequestTask task) {
		pool.submit(task);
	}

	public void submit(RequestTask task) {
		pool.submit(task);
	}
}
