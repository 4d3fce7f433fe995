/*
 * Checks the app's cipher helpers under Robolectric. A generated key seals and opens text with
 * AesCipher, and decrypt throws on text that was never sealed or was sealed under another key.
 * RsaCipher's output opens only with the matching private key.
 */
package com.melrerex.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void aesRoundTripUnderAFreshKey() throws Exception {
        // The key must be 16 letters or digits, and a second call must give a different key, so
        // the generator does not repeat itself.
        String key = KeyUtil.generateKey(16);
        assertTrue(key.matches("[A-Za-z0-9]{16}"));
        assertNotEquals(key, KeyUtil.generateKey(16));
        // Mixes JSON punctuation with non-ASCII characters, so the round trip must keep multi-byte
        // text intact.
        String data = "{\"mobile\":\"13900000041\",\"名\":\"和生活\"}";
        String sealed = AesCipher.getInstance(key).encrypt(data);
        assertNotEquals(data, sealed);
        // Decrypting through a second getInstance call with the same key must return exactly the
        // input.
        assertEquals(data, AesCipher.getInstance(key).decrypt(sealed));
    }

    @Test
    public void aesRefusesPlainTextAndAnotherKey() throws Exception {
        String key = KeyUtil.generateKey(16);
        // One input is JSON that was never sealed, and the other is sealed under a different fresh
        // key; decrypt must throw on both.
        for (String text : new String[]{"{\"fieldName\":\"http://hbx.example\"}",
                AesCipher.getInstance(KeyUtil.generateKey(16)).encrypt("{\"a\":1}")}) {
            try {
                AesCipher.getInstance(key).decrypt(text);
                // Reached only if decrypt returned. fail throws AssertionError, an Error, so the
                // catch of Exception below does not swallow it.
                fail("decrypted " + text);
            } catch (Exception expected) {
                // the caller keeps the text as it came
            }
        }
    }

    @Test
    public void rsaSealsTheKeyForTheHolderOfThePrivateKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // With a 1024-bit key, PKCS#1 v1.5 padding can seal up to 117 bytes, ample for a
        // 16-character key.
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        RsaCipher rsa = new RsaCipher();
        // RsaCipher takes the public key as Base64 of its X.509 encoding, with no line breaks.
        rsa.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        String key = KeyUtil.generateKey(16);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // rsa.encrypt returns Base64 text; decoding it and decrypting with the private key under
        // RSA/ECB/PKCS1Padding must give back the key's UTF-8 bytes.
        assertEquals(key, new String(cipher.doFinal(Base64.decode(rsa.encrypt(key), Base64.DEFAULT)), "UTF-8"));
    }
}
