package com.telvovia.stbemu.web;

import android.content.Context;
import android.os.NetworkOnMainThreadException;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import d.ab;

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

/**
 * Static helpers behind the small verifier, task and interceptor classes of this package. Those
 * classes only forward their single callback here.
 */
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
    static d.w createHttpClient(Context context, RedirectListener redirectListener) {
        // Any exception thrown while building is rethrown wrapped in a RuntimeException, so
        // callers get either a finished client or an unchecked failure.
        try {
            // Initialize the SSL context with the platform's default trust managers
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            // Create an ssl socket factory from the context
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            DbSettings settings = AppConfigManager.getInstance().getConfig();
            DBProfile profile = AppConfigManager.getInstance().getProfile();

            // The hostname verifier set here defers to the platform default verifier through
            // acceptHost.
            d.w.a_2 b = new d.w.a_2()
                    .a(sslSocketFactory)
                    .a(AllowAllHostnameVerifier.getInstance());

            if (profile.getUseHttpProxy()) {
                try {
                    // The InetSocketAddress built by configureProxy resolves the host name, which
                    // Android rejects on the main thread with NetworkOnMainThreadException. In
                    // that case the task runs directly on the current thread. Any other failure is
                    // only printed, and the client is built without a proxy.
                    Runnable r = ProxyConfigTask.create(profile, b);
                    try {
                        AndroidUtils.runOnUiThread(r);
                    } catch (NetworkOnMainThreadException nmt) {
                        r.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (settings.getNetworkEnableCache()) {
                // The stored size is in kilobytes, so 10240 gives 10,485,760 bytes. A negative
                // product is reset to 0 and saved, so later builds start from 0.
                int cacheSize = settings.getNetworkCacheSize() * 1024;
                if (cacheSize < 0) {
                    settings.setNetworkCacheSize(0);
                    AppConfigManager.getInstance().saveConfig();
                    cacheSize = 0;
                }
                File cacheDir = new File(context.getCacheDir() + "/http");
                // A directory that cannot be created is only logged. The cache constructor below
                // then decides whether to fail.
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    log.warn("Cannot create web cache directory " +
                            cacheDir.getAbsolutePath());
                }

                log.verbose("Cache directory " + cacheDir.getAbsolutePath() + ", size: " + cacheSize + " bytes");
                try {
                    // If the cache cannot be created, the user is warned and caching is switched
                    // off in the saved config, so later builds skip it.
                    b.a(new d.c_2(cacheDir, cacheSize));
                } catch (Exception e) {
                    e.printStackTrace();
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
            b.b(true);
            b.a(true);
            b.a(RedirectInterceptor.create(profile, redirectListener));
            if (STBEmulator.FeatureFlags.debugMode) {
                b.a(LoggingInterceptor.getInstance());
            }
            b.c(true);
            b.a(10L, TimeUnit.SECONDS);
            b.b(10L, TimeUnit.SECONDS);
            b.c(10L, TimeUnit.SECONDS);

            return b.a();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void configureProxy(DBProfile profile, d.w.a_2 builder) {
        builder.a(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(profile.getProxyHost(), profile.getProxyPort())));
    }

    static ab logTransaction(d.t.a_2 chain) throws IOException {
        d.z request = chain.a();
        // (end - start) / 1e6 turns nanoseconds into milliseconds, e.g. 2,500,000 ns is logged as
        // 2.5ms.
        long startNanos = System.nanoTime();
        log.verbose(String.format("Sending request %s on %s%n%s",
                request.a(), chain.b(), request.c()));
        ab response = chain.a(request);
        long endNanos = System.nanoTime();
        log.verbose(String.format("Received response for %s in %.1fms%n%s",
                response.a().a(), (endNanos - startNanos) / 1e6d, response.g()));
        return response;
    }

    static ab handleRedirect(DBProfile profile, RedirectListener listener, d.t.a_2 chain) throws IOException {
        d.z request = chain.a();
        ab response = chain.a(request);
        URL responseUrl = response.a().a().a();
        URL requestUrl = request.a().a();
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
            Crashlytics.setString("portal_url", responseUrl.toString());
        }
        return response;
    }

    static boolean acceptHost(String hostname, SSLSession session) {
        // Hostnames are checked exactly as HttpsURLConnection's default verifier would check them.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    interface RedirectListener {
        void onRedirect(URL url);
    }
}
