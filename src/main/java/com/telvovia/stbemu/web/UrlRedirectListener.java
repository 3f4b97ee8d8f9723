package com.telvovia.stbemu.web;

import java.net.URL;

/**
 * Forwards portal redirects reported by RedirectInterceptor to the JsWebView. It holds the view
 * strongly for as long as this listener lives.
 */
final class UrlRedirectListener implements HttpClientFactory.RedirectListener {

    /**
     * The {@link JsWebView} associated with this listener.
     */
    private final JsWebView webView;

    /**
     * Creates a new {@link UrlRedirectListener} instance.
     *
     * @param webView the associated {@link JsWebView} instance.
     */
    private UrlRedirectListener(JsWebView webView) {
        this.webView = webView;
    }

    /**
     * Factory method for creating new URL {@link HttpClientFactory.RedirectListener} instances.
     *
     * @param webView the {@link JsWebView}.
     * @return the {@link HttpClientFactory.RedirectListener} instance.
     */
    public static HttpClientFactory.RedirectListener create(JsWebView webView) {
        return new UrlRedirectListener(webView);
    }

    @Override
    public void onRedirect(URL url) {
        this.webView.loadUrlAsync(url);
    }
}
