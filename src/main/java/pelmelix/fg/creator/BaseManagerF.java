package pelmelix.fg.creator;

import android.content.Context;

/**
 * A manager handed out by ManagerCreatorF. getSingletonType 1 means one shared instance, any other
 * value a new instance per request.
 */
public abstract class BaseManagerF {
	public abstract void onCreate(Context context);

	public abstract int getSingletonType();
}
