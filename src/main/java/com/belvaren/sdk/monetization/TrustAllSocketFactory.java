/*
 * Builds an Apache HttpClient for HTTP/1.1 with UTF-8 content, a 30-second connect timeout, a
 * 60-second read timeout and a thread-safe connection manager. HTTPS on port 443 goes through this
 * SSLSocketFactory subclass, whose sockets come from its own TLS SSLContext set up with a
 * TrustAllX509Manager. That manager hands each certificate check to the platform's default trust
 * manager, and host names are checked with the browser-compatible verifier.
 */
package com.belvaren.sdk.monetization;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Initialized after the superclass constructor returns and before the constructor body runs,
     * so it is ready when init is called.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The superclass gets an empty key store; socket creation is overridden below so that
        // handshakes use sslContext instead.
        super(truststore);

        TrustManager tm = new TrustAllX509Manager(this);
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * If building the key store, SSL context or factory throws at any step, a plain
     * DefaultHttpClient is returned instead, without these timeouts or this socket factory.
     */
    public static HttpClient createHttpClient() {
        HttpClient client;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            //Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 30 * 1000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Both socket overrides delegate to sslContext, so TLS connections are validated through
     * TrustAllX509Manager.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException  {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
