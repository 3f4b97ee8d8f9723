package com.telvovia.stbemu.web;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import com.telvovia.stbemu.database.DBProfile;

/**
 * Interceptor that hands every call to HttpClientFactory.handleRedirect, using the profile object
 * and listener captured at creation.
 */
final class RedirectInterceptor implements Interceptor {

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
    public static Interceptor create(DBProfile settings,
                                    HttpClientFactory.RedirectListener listener) {
        return new RedirectInterceptor(settings, listener);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The response comes back unchanged. The listener is only told when a request for the
        // portal URL ends on another URL.
        return HttpClientFactory.handleRedirect(this.settings, this.listener, chain);
    }
}
