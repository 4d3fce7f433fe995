/*
 * A single instance, built when the class loads, holds a fixed pool of three threads, so at most
 * three tasks run at once and further tasks wait in its queue.
 */
package com.ixmelio.iwant.imagecache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载共用的线程池
 */
final class ThreadPool {

	private static final ThreadPool instance = new ThreadPool();

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	static ThreadPool getInstance() {
		return instance;
	}

	void execute(Runnable task) {
		executor.execute(task);
	}
}
