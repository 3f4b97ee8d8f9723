package com.telvovia.stbemu.web;

/**
 * The stored string is passed to fireStbEvent, not loaded as a page. A strong reference to the
 * view is kept until the task is dropped.
 */
final class FireStbEventRunnable implements Runnable {

    /**
     * The {@link JsWebView} that is associated with this {@link FireStbEventRunnable}.
     */
    private final JsWebView webView;

    /**
     * The value passed to the {@link JsWebView}.
     */
    private final String url;

    /**
     * Constructs a new {@link FireStbEventRunnable} instance.
     *
     * @param webView the associated {@link JsWebView}.
     * @param url     the value passed to the {@link JsWebView}.
     */
    private FireStbEventRunnable(JsWebView webView, String url) {
        // The view and the value are fixed here, so every run of this task acts on the same pair.
        this.webView = webView;
        this.url = url;
    }

    /**
     * Factory method for creating {@link FireStbEventRunnable} instances.
     *
     * @param webView the associated {@link JsWebView}.
     * @param url     the value passed to the {@link JsWebView}.
     * @return the {@link FireStbEventRunnable} instance.
     */
    public static Runnable create(JsWebView webView, String url) {
        // Each call yields a new task. Posting it more than once fires the same event each time.
        return new FireStbEventRunnable(webView, url);
    }

    @Override
    public void run() {
        // The value is passed unchanged to fireStbEvent, even when it is null or empty.
        this.webView.fireStbEvent(this.url);
    }
}
