/*
 * Adds to RequestBuilder a way to build a Request from raw bytes.
 */
package pelmelix.clean;

public interface ByteRequestBuilder extends RequestBuilder
{

	public Request buildByteRequest(int order, long timeStamp, int sceneId, byte[] content);
}
