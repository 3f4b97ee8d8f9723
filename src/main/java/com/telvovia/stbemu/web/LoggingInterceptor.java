package com.telvovia.stbemu.web;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Stateless, so one shared instance serves every client. It is added only in debug mode and logs
 * each request with its timing.
 */
final class LoggingInterceptor implements Interceptor {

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
     * @return the {@link Interceptor} instance.
     */
    public static Interceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return HttpClientFactory.logTransaction(chain);
    }
}
