/*
 * One lazily created instance owns a single executor thread, so posted tasks run in submission
 * order and never overlap.
 */
package pelmelix.clean;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's scan and clean work off the caller's thread, one task after the other.
 */
public final class TaskScheduler {
	private static TaskScheduler instance;
	/**
	 * Daemon, so it never holds the VM open; a blocking task delays all later ones.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "TaskScheduler");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	public void post(Runnable task, String name) {
		worker.execute(task);
	}

	/**
	 * Returned unstarted; call start before using its Looper.
	 */
	public HandlerThread newHandlerThread(String name) {
		return new HandlerThread(name);
	}
}
