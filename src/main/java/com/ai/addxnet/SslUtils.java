/*
 * Builds TLS settings from the platform's default trust store and returns them as an SslConfig for
 * an HTTP client.
 */
package com.ai.addxnet;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslUtils {

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SslConfig getSslSocketFactory() {
        SslConfig sslConfig = new SslConfig();
        SSLSocketFactory ssfFactory = null;

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore loads the system's default trusted certificates.
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // Only the first X509TrustManager is kept, while the context below still gets the
            // whole array.
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    sslConfig.trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sslConfig.socketFactory = ssfFactory;

        return sslConfig;
    }

}
