package com.telvovia.stbemu.libcommon;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Shared instance; every hostname decision is delegated to AndroidUtils.verifyHostname.
 */
final class DefaultHostnameVerifier implements HostnameVerifier {
    private static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    private DefaultHostnameVerifier() {
    }

    public static HostnameVerifier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return AndroidUtils.verifyHostname(hostname, session);
    }
}
