/*
 * Each call returns a new DeepCleanScanner, so no scan state is shared.
 */
package pelmelix.common.tcc;

public final class SdcardScannerFactory {
	public static DeepCleanScanner getDeepCleanScanner() {
		return new DeepCleanScanner();
	}
}
