package com.telvovia.stbemu.web;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Stateless singleton. verify forwards to HttpClientFactory.acceptHost, which applies the
 * platform's default hostname check.
 */
final class DefaultHostnameVerifier implements HostnameVerifier {

    private static final DefaultHostnameVerifier INSTANCE =
            new DefaultHostnameVerifier();

    /**
     * Constructs a new {@link DefaultHostnameVerifier} instance.
     */
    private DefaultHostnameVerifier() {

    }

    /**
     * Returns the one and only instance of this class.
     *
     * @return the {@link HostnameVerifier}.
     */
    public static HostnameVerifier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpClientFactory.acceptHost(hostname, session);
    }
}
