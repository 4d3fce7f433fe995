package com.melrerex.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (AES/ECB/PKCS5Padding) under a 16-character key, Base64 text. decrypt throws on text that
 * is not such a cipher text, which the callers rely on to keep a plain reply.
 */
public class AesCipher {

    private final SecretKeySpec key;

    private AesCipher(String key) throws Exception {
        this.key = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
    }

    public static AesCipher getInstance(String key) throws Exception {
        return new AesCipher(key);
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
