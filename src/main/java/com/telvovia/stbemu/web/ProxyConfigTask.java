package com.telvovia.stbemu.web;

import com.telvovia.stbemu.database.DBProfile;

/**
 * Wraps HttpClientFactory.configureProxy as a Runnable so it can be posted to the UI thread or run
 * in place.
 */
final class ProxyConfigTask implements Runnable {

    /**
     * The {@link DBProfile}.
     */
    private final DBProfile settings;

    /**
     * The HTTP client builder to configure.
     */
    private final okhttp3.OkHttpClient.Builder clientBuilder;

    /**
     * Creates a new {@link ProxyConfigTask} instance.
     *
     * @param settings      the {@link DBProfile}.
     * @param clientBuilder the HTTP client builder to configure.
     */
    private ProxyConfigTask(DBProfile settings, okhttp3.OkHttpClient.Builder clientBuilder) {
        this.settings = settings;
        this.clientBuilder = clientBuilder;
    }

    /**
     * Factory method for creating new {@link ProxyConfigTask} instances.
     *
     * @param settings      the {@link DBProfile}.
     * @param clientBuilder the HTTP client builder to configure.
     * @return the {@link ProxyConfigTask} instance.
     */
    public static Runnable create(DBProfile settings, okhttp3.OkHttpClient.Builder clientBuilder) {
        return new ProxyConfigTask(settings, clientBuilder);
    }

    @Override
    public void run() {
        // The proxy host is not resolved here, so run does no network work on any thread.
        HttpClientFactory.configureProxy(this.settings, this.clientBuilder);
    }
}
