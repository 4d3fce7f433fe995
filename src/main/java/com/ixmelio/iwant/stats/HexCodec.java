/*
 * Converts bytes to lowercase hex and back; encode and decode just forward to the longer-named
 * methods.
 */
package com.ixmelio.iwant.stats;

/**
 * 十六进制编解码（小写）
 */
public final class HexCodec {

	private HexCodec() {
	}

	public static String encode(byte[] bytes) {
		return toHexString(bytes);
	}

	public static byte[] decode(String hex) {
		return fromHexString(hex);
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(2 * bytes.length);
		for (byte b : bytes) {
			// Masking after the shift keeps negative bytes right: byte -1 gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static byte[] fromHexString(String hex) {
		// An odd trailing character is ignored, and non-hex pairs throw NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
