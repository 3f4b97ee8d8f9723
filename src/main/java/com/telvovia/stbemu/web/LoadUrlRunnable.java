package com.telvovia.stbemu.web;

/**
 * The stored string is passed to fireStbEvent, not loaded as a page. A strong reference to the
 * view is kept until the task is dropped.
 */
final class LoadUrlRunnable implements Runnable {

    /**
     * The {@link JsWebView} that is associated with this {@link LoadUrlRunnable}.
     */
    private final JsWebView webView;

    /**
     * The value passed to the {@link JsWebView}.
     */
    private final String url;

    /**
     * Constructs a new {@link LoadUrlRunnable} instance.
     *
     * @param webView the associated {@link JsWebView}.
     * @param url     the value passed to the {@link JsWebView}.
     */
    private LoadUrlRunnable(JsWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * Factory method for creating {@link LoadUrlRunnable} instances.
     *
     * @param webView the associated {@link JsWebView}.
     * @param url     the value passed to the {@link JsWebView}.
     * @return the {@link LoadUrlRunnable} instance.
     */
    public static Runnable create(JsWebView webView, String url) {
        return new LoadUrlRunnable(webView, url);
    }

    @Override
    public void run() {
        this.webView.fireStbEvent(this.url);
    }
}
