/*
 * Pairs the socket factory and trust manager that SslUtils fills in; either may be null.
 */
package com.ai.addxnet;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL configuration holder
 */
public final class SslConfig {
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;
}
