package com.telvovia.stbemu.web;

import java.net.URL;

/**
 * Runnable that opens a fixed URL through JsWebView.openWindow. The URL and a strong reference to
 * the view are captured at creation.
 */
final class OpenUrlRunnable implements Runnable {

    /**
     * The {@link JsWebView} to open URL for.
     */
    private final JsWebView webView;

    /**
     * The URL to open.
     */
    private final URL url;

    /**
     * Created a new {@link OpenUrlRunnable} instance.
     *
     * @param webView the associated {@link JsWebView} instance.
     * @param url     the {@link URL} to open in the {@link JsWebView}.
     */
    private OpenUrlRunnable(JsWebView webView, URL url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * Factory method for creating new {@link OpenUrlRunnable} instances.
     *
     * @param webView the {@link JsWebView} to manipulate.
     * @param url     the {@link URL} to open in {@link JsWebView}.
     * @return the {@link Runnable}.
     */
    public static Runnable create(JsWebView webView, URL url) {
        return new OpenUrlRunnable(webView, url);
    }

    @Override
    public void run() {
        this.webView.openWindow(url);
    }
}
