package pelmelix.clean;

/** A privileged helper that kills packages for the app (ScriptHelper.provider). */
public interface ScriptProvider {
	boolean killPackage(String packageName);
}
