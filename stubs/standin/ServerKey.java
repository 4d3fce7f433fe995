/*
 * Stand-in for the hbx server's private RSA key (not the app's code). The app seals each request's
 * Data under a fresh AES key and that key under the real server's public key (MsgKey); only the
 * real server's private key opens it, and that key can't be had. This provider, which the host
 * puts first among the JVM's crypto providers, does the app's RSA sealing itself and keeps, for
 * each MsgKey, the AES key that was sealed in it: with that, HbxServer opens Data as the real
 * server would. It changes nothing the app sends.
 */
package standin;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

final class ServerKey extends Provider implements Function<String, String> {

    private static final String NAME = "HbxServerKey";
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /** MsgKey (Base64) -> the AES key sealed in it; the newest thousand. */
    private final Map<String, String> sealed = Collections.synchronizedMap(new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 1000;
        }
    });

    private ServerKey() {
        super(NAME, 1.0, "the hbx server's private key, played by the host");
        putService(new Service(this, "Cipher", RSA, Sealer.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Sealer(sealed);
            }
        });
    }

    /** Puts the provider first, once for the JVM (tests share it across class loaders). */
    static synchronized void install() {
        Provider p = Security.getProvider(NAME);
        if (p == null || Security.getProviders()[0] != p) {
            Security.removeProvider(NAME);
            Security.insertProviderAt(p == null ? new ServerKey() : p, 1);
        }
    }

    /** The AES key sealed in this MsgKey, or null. */
    @SuppressWarnings("unchecked")
    static String open(String msgKey) {
        Provider p = Security.getProvider(NAME);
        return p == null ? null : ((Function<String, String>) p).apply(msgKey);
    }

    @Override
    public String apply(String msgKey) {
        return sealed.get(msgKey);
    }

    /** RSA by the JDK's own provider, keeping each key it seals. */
    private static final class Sealer extends CipherSpi {
        private final Map<String, String> sealed;
        private Cipher rsa;
        private int mode;

        Sealer(Map<String, String> sealed) {
            this.sealed = sealed;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                rsa = Cipher.getInstance(RSA, "SunJCE");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            mode = opmode;
            rsa.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException {
            byte[] out = rsa.doFinal(input, offset, len);
            if (mode == Cipher.ENCRYPT_MODE) {
                sealed.put(Base64.getEncoder().encodeToString(out), new String(input, offset, len, java.nio.charset.StandardCharsets.UTF_8));
            }
            return out;
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            byte[] out = engineDoFinal(input, offset, len);
            System.arraycopy(out, 0, output, outputOffset, out.length);
            return out.length;
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return rsa.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) throws ShortBufferException {
            return rsa.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected void engineSetMode(String m) {
        }

        @Override
        protected void engineSetPadding(String p) {
        }

        @Override
        protected int engineGetBlockSize() {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int len) {
            return rsa.getOutputSize(len);
        }

        @Override
        protected byte[] engineGetIV() {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }
    }
}
