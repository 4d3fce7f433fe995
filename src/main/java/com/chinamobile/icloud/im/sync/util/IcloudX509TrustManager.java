/*
 * Wraps the platform's default X509 trust manager and hands each of the three checks straight to
 * it, so the contact cloud's https connections accept only the chains that the system's own
 * trusted certificates accept. The wrapped manager is looked up once, when this object is built.
 */
package com.chinamobile.icloud.im.sync.util;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** The contact cloud's https: the system's trusted certificates. */
public class IcloudX509TrustManager implements X509TrustManager {

    private final X509TrustManager system;

    public IcloudX509TrustManager() {
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            f.init((KeyStore) null);
            X509TrustManager found = null;
            // If the factory returns several X509 managers, the last one found is kept.
            for (TrustManager t : f.getTrustManagers()) {
                if (t instanceof X509TrustManager) {
                    found = (X509TrustManager) t;
                }
            }
            system = found;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
