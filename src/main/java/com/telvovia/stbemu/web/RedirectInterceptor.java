package com.telvovia.stbemu.web;

import d.ab;

import java.io.IOException;

import com.telvovia.stbemu.database.DBProfile;

/**
 * Interceptor that hands every call to HttpClientFactory.handleRedirect, using the profile object
 * and listener captured at creation.
 */
final class RedirectInterceptor implements d.t {

    /**
     * The {@link DBProfile}.
     */
    private final DBProfile settings;

    /**
     * The {@link HttpClientFactory.RedirectListener}.
     */
    private final HttpClientFactory.RedirectListener listener;

    /**
     * Creates a new {@link RedirectInterceptor} instance.
     *
     * @param settings the {@link DBProfile}.
     * @param listener its {@link HttpClientFactory.RedirectListener}.
     */
    private RedirectInterceptor(DBProfile settings, HttpClientFactory.RedirectListener
            listener) {
        this.settings = settings;
        this.listener = listener;
    }

    /**
     * Factory method used to create {@link RedirectInterceptor} instances.
     *
     * @param settings the {@link DBProfile}.
     * @param listener the {@link HttpClientFactory.RedirectListener}.
     * @return the {@link RedirectInterceptor} instance.
     */
    public static d.t create(DBProfile settings,
                                    HttpClientFactory.RedirectListener listener) {
        return new RedirectInterceptor(settings, listener);
    }

    @Override
    public ab a(d.t.a_2 chain) throws IOException {
        // The response comes back unchanged. The listener is only told when a request for the
        // portal URL ends on another URL.
        return HttpClientFactory.handleRedirect(this.settings, this.listener, chain);
    }
}
