/*
 * Supplies OkHttp's TLS pieces from platform defaults: one X509 trust manager read from the system
 * trust store when the class loads, a socket factory built on it, and OkHttp's host name verifier.
 */
package com.bralelio.net.request;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS for RetrofitClient: the system's trust store and host name check.
 */
public class SSLSocketClient {

    /**
     * Computed in the static initializer, so a failure here surfaces as an
     * ExceptionInInitializerError the first time the class is used.
     */
    public static final X509TrustManager X509 = systemTrustManager();

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate, and a null random source
            // selects the default one; a new context is made on each call.
            context.init(null, new TrustManager[]{X509}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
