package pelmelix.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's settings for the SDK: given the SDK's defaults, returns the ones to use.
 */
public interface ITMSApplicaionConfig {

	HashMap config(Map defaults);
}
