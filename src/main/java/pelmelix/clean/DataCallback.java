/*
 * Extends ResultCallback with an event that carries an increment size and raw bytes.
 */
package pelmelix.clean;

public interface DataCallback extends ResultCallback
{

	public void onEventData(int order, int event, int result, int incrementSize, int fromVersion, int newVersion, byte[] data);
}
