/*
 * Plain data holder: two ints and two byte arrays, filled by AmsLoader's header parsers.
 */
package pelmelix.fg.module.qscanner;

final class AmsHeader {
	public int version;
	public int timestamp;
	public byte[] dataDigest;
	public byte[] coreDigest;
}
