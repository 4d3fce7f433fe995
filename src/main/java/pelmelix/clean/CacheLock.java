/*
 * Its class object is the monitor for creating the CacheDbHelper singleton.
 */
package pelmelix.clean;

public final class CacheLock {
	private static CacheLock instance = null;
	private static Object lock = new Object();
}
