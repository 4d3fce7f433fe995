/*
 * Holds static debug and verbose switches and helpers that mask an int with 0x18 (bits 3–4) and
 * 0x60 (bits 5–6); isSupported always returns false.
 */
package pelmelix.clean;

public class BitFlags  {
 
	public static boolean debugEnabled = false;

	public static boolean verboseEnabled = false;

	public static final int getTypeBits(int val)
	{
		return val & 0x18;
	}

	public static final int getModeBits(int val)
	{
		return val & 0x60;
	}

	public static final boolean isSupported(int depth)
	{
		return false;
	}
}
