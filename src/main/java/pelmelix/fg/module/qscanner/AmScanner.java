package pelmelix.fg.module.qscanner;

/**
 * The native app-scan engine that AmsLoader unpacks and loads; only its loading is here.
 */
final class AmScanner {
	private static String loadedPath;

	static int load(String corePath) {
		System.load(corePath);
		loadedPath = corePath;
		return 0;
	}

	static void unload() {
		loadedPath = null;
	}

	static String getVersion() {
		return loadedPath;
	}
}
