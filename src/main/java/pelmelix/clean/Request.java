package pelmelix.clean;

/** A request of the SDK's update protocol, built by a RequestBuilder. */
public interface Request {
}
