/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns hex text, and decrypts such
 * hex back to a string. Each call builds its own Cipher from the same key bytes and the
 * randomSequence IV. decrypt parses its input through HexCodec, the same codec encryptToHex writes
 * with.
 */
package com.ixmelio.iwant.stats;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

	/**
	 * Serves as the CBC IV in all three methods; DES requires exactly eight IV bytes, and changing
	 * them stops earlier ciphertext from decrypting.
	 */
	private static byte[] randomSequence = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encrypt(String str) {
		// Stays null if any crypto step throws, so callers get null rather than an exception.
		String encrybuf = null;
		try {
			IvParameterSpec iv = new IvParameterSpec(randomSequence);
			SecretKeySpec skeySpec = new SecretKeySpec("KEY_HERE".getBytes(),
					"DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			String cipherText = toHexString(cipher.doFinal(str.getBytes()));
			encrybuf = cipherText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrybuf;
	}

	private static String toHexString(byte[] bs) {
		int len = bs.length;
		StringBuffer sb = new StringBuffer(2 * len);
		for (int i = 0; i < len; i++) {
			// Java bytes are signed, so adding 256 maps -1 to 255, which prints as "ff"; the zero
			// pad makes 10 print as "0a", keeping two digits per byte.
			int v = bs[i];
			while (v < 0) {
				v += 256;
			}
			if (v < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(v, 16));
		}
		return sb.toString();
	}

	public static String encryptToHex(String str) {
		byte[] buffer = null;
		try {
			IvParameterSpec iv = new IvParameterSpec(randomSequence);
			SecretKeySpec skeySpec = new SecretKeySpec("KEY_HERE".getBytes(),
					"DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			buffer = cipher.doFinal(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HexCodec.toHexString(buffer);
	}

	public static String decrypt(String encrybuf) {
		byte[] buffer = null;
		try {
			byte[] temp = HexCodec.fromHexString(encrybuf);
			IvParameterSpec iv = new IvParameterSpec(randomSequence);
			SecretKeySpec skeySpec = new SecretKeySpec("KEY_HERE".getBytes(),
					"DES");
			Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			buffer = decryptCipher.doFinal(temp);
		} catch (Exception e) {
		}
		return new String(buffer);
	}

}
