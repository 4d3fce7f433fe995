package pelmelix.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's configuration of the cleaning SDK: given the SDK's settings, returns those to use.
 */
public interface ITMSApplicaionConfig {
	HashMap config(Map settings);
}
