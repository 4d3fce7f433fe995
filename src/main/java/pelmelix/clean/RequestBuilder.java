/*
 * Builds a Request from order, timestamp, scene id and a source Message.
 */
package pelmelix.clean;

public interface RequestBuilder
{

	public Request buildRequest(int order, long timeStamp, int sceneId, Message originData);
}
