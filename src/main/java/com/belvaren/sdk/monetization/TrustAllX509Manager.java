/*
 * Wraps the platform's default X509 trust manager, taken from a TrustManagerFactory initialized
 * with the default trust store. Client checks, server checks and accepted issuers are all
 * forwarded to it unchanged, so a failed validation throws CertificateException just as the
 * platform would.
 */
package com.belvaren.sdk.monetization;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllX509Manager implements X509TrustManager {
    // platform trust manager that performs the actual certificate validation
    private final X509TrustManager defaultTrustManager;

    /**
     * A null KeyStore makes the factory use the platform default trust store; the first manager it
     * returns is cast to X509TrustManager.
     */
    TrustAllX509Manager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    @Override
    final public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    final public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    final public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
