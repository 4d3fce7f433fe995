package com.melrerex.crypto;

import java.security.SecureRandom;

/**
 * Random keys for the per-request AES cipher.
 */
public class KeyUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * A key of len letters and digits; 16 of them make an AES-128 key.
     */
    public static String generateKey(int len) {
        StringBuilder key = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
