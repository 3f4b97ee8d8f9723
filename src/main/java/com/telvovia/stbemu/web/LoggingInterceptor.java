package com.telvovia.stbemu.web;

import d.ab;

import java.io.IOException;

/**
 * Stateless, so one shared instance serves every client. It is added only in debug mode and logs
 * each request with its timing.
 */
final class LoggingInterceptor implements d.t {

    private static final LoggingInterceptor INSTANCE =
            new LoggingInterceptor();

    /**
     * Constructs a new {@link LoggingInterceptor} instance.
     */
    private LoggingInterceptor() {

    }

    /**
     * Returns the one and only instance of this class.
     *
     * @return the {@link d.t} instance.
     */
    public static d.t getInstance() {
        return INSTANCE;
    }

    @Override
    public ab a(d.t.a_2 chain) throws IOException {
        return HttpClientFactory.logTransaction(chain);
    }
}
