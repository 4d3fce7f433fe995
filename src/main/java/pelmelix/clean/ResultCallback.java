/*
 * Receives an event's order, code, result, version and source Message.
 */
package pelmelix.clean;

public interface ResultCallback
{

	public void onEvent(int order, int event, int result, int fromVersion, Message originData);
}
