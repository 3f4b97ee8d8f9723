/*
 * Builds the OkHttpClient used by the web layer from the current app config and the selected
 * profile. The small wrapper classes installed on the builder delegate back to the static methods
 * here: DefaultHostnameVerifier to acceptHost, ProxyConfigTask to configureProxy,
 * RedirectInterceptor to handleRedirect, and LoggingInterceptor to logTransaction. The client gets
 * an optional proxy and an optional disk cache, follows redirects, and reports to a
 * RedirectListener when the portal URL is redirected. Both the config and the profile are read
 * once, when the client is built, so later changes to them only apply to a newly built client.
 */
package com.telvovia.stbemu.web;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

class HttpClientFactory {

    /**
     * The {@link Logger} instance for this class.
     */
    private static final Logger log = Logger.forClass(HttpClientFactory.class);

    /**
     * Creates and configures an HTTP client instance.
     *
     * @param context          the context in which the client is
     *                         created.
     * @param redirectListener the listener to receive redirect
     *                         notifications.
     * @return fully configured client.
     */
    static OkHttpClient createHttpClient(Context context, RedirectListener redirectListener) {
        // Any checked or runtime failure while building is wrapped in a RuntimeException, so
        // callers either get a complete client or an exception, never null.
        try {
            // Initialize the SSL context with the platform's default trust managers
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            // Create an ssl socket factory from the context
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // A null config or profile here throws inside the try and is rethrown wrapped.
            DbSettings settings = AppConfigManager.getInstance().getConfig();
            DBProfile profile = AppConfigManager.getInstance().getProfile();

            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory)
                    .hostnameVerifier(DefaultHostnameVerifier.getInstance());

            // The proxy is only applied when the profile enables it; otherwise the builder keeps
            // OkHttp's default proxy selection.
            if (profile.getUseHttpProxy()) {
                try {
                    // configureProxy leaves the proxy host unresolved (OkHttp looks it up when it
                    // connects), so the task runs here, before the client is built. A failure is
                    // only printed, and the client is built without a proxy.
                    ProxyConfigTask.create(profile, b).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (settings.getNetworkEnableCache()) {
                // The stored size is in kilobytes, so a setting of 512 gives 524288 bytes. A
                // negative product, whether from a negative setting or from int overflow of a very
                // large one, is reset to 0, and the setting is saved as 0.
                int cacheSize = settings.getNetworkCacheSize() * 1024;
                if (cacheSize < 0) {
                    settings.setNetworkCacheSize(0);
                    AppConfigManager.getInstance().saveConfig();
                    cacheSize = 0;
                }
                File cacheDir = new File(context.getCacheDir() + "/http");
                // A directory that cannot be created is only logged; the Cache is still
                // constructed, and a failure there is handled by the catch below.
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    log.warn("Cannot create web cache directory " +
                            cacheDir.getAbsolutePath());
                }

                log.verbose("Cache directory " + cacheDir.getAbsolutePath() + ", size: " + cacheSize + " bytes");
                try {
                    b.cache(new Cache(cacheDir, cacheSize));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed cache setup shows a warning and turns caching off in the saved
                    // config, so the next client is built without a cache. A failure while saving
                    // is reported to Crashlytics and printed, but does not stop the build.
                    AndroidUtils.showMessage(context, R.string.warning_title,
                            R.string.error_cannot_create_network_cache_directory_message);
                    try {
                        settings.setNetworkEnableCache(false);
                        AppConfigManager.getInstance().saveConfig();
                    } catch (Exception ce) {
                        Crashlytics.getInstance().core.logException(ce);
                        ce.printStackTrace();
                    }
                }
            }
            b.followRedirects(true);
            b.followSslRedirects(true);
            // Application interceptors run in the order they are added, so the redirect check
            // wraps the logging interceptor when debug mode adds it. Because redirects are
            // followed inside OkHttp, each interceptor sees the final response of a redirect
            // chain.
            b.addInterceptor(RedirectInterceptor.create(profile, redirectListener));
            if (STBEmulator.FeatureFlags.debugMode) {
                b.addInterceptor(LoggingInterceptor.getInstance());
            }
            b.retryOnConnectionFailure(true);
            // Connect, read and write timeouts are each 10 seconds.
            b.connectTimeout(10L, TimeUnit.SECONDS);
            b.readTimeout(10L, TimeUnit.SECONDS);
            b.writeTimeout(10L, TimeUnit.SECONDS);

            return b.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void configureProxy(DBProfile profile, OkHttpClient.Builder builder) {
        builder.proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(profile.getProxyHost(), profile.getProxyPort())));
    }

    /**
     * Times only the call to proceed, so the elapsed time covers the rest of the chain. For
     * example, 12,345,678 ns is logged as 12.3ms.
     */
    static Response logTransaction(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long startNanos = System.nanoTime();
        log.verbose(String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));
        Response response = chain.proceed(request);
        long endNanos = System.nanoTime();
        log.verbose(String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (endNanos - startNanos) / 1e6d, response.headers()));
        return response;
    }

    /**
     * Compares the request this interceptor received with the request behind the final response;
     * they differ only when OkHttp followed a redirect.
     */
    static Response handleRedirect(DBProfile profile, RedirectListener listener, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        URL responseUrl = response.request().url().url();
        URL requestUrl = request.url().url();
        boolean sameUrl = requestUrl.equals(responseUrl);
        if (!sameUrl) {
            if (requestUrl.toString().equals(profile.getPortalUrl()) ||
                    requestUrl.toString().equals(profile.getPortalUrl() + "/")) {
                try {
                    log.verbose("Redirecting to " + responseUrl);
                    listener.onRedirect(responseUrl);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When no redirect happened, the URL is recorded under the Crashlytics key
            // "portal_url" for every response, not only portal requests.
            Crashlytics.setString("portal_url", responseUrl.toString());
        }
        return response;
    }

    /**
     * Defers entirely to the platform's default HTTPS hostname verifier.
     */
    static boolean acceptHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Receives the final URL after a redirect away from the portal URL.
     */
    interface RedirectListener {
        void onRedirect(URL url);
    }
}
