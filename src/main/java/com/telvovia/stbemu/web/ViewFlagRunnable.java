package com.telvovia.stbemu.web;

/**
 * Runnable that calls JsWebView.showKeyboard with a flag fixed at creation; true and false are
 * passed through unchanged.
 */
final class ViewFlagRunnable implements Runnable {

    /**
     * The {@link JsWebView} that is associated with this {@link ViewFlagRunnable} instance.
     */
    private final JsWebView webView;

    /**
     * The flag passed to {@link JsWebView#showKeyboard(boolean)}.
     */
    private final boolean enabled;

    /**
     * Creates a new {@link ViewFlagRunnable} instance.
     *
     * @param webView the {@link JsWebView} to set the flag for.
     * @param enabled the flag passed to {@link JsWebView#showKeyboard(boolean)}.
     */
    private ViewFlagRunnable(JsWebView webView, boolean enabled) {
        this.webView = webView;
        this.enabled = enabled;
    }

    /**
     * Factory method for creating {@link ViewFlagRunnable} instances.
     *
     * @param webView the {@link JsWebView} to manipulate.
     * @param enabled the flag passed to {@link JsWebView#showKeyboard(boolean)}.
     * @return the {@link ViewFlagRunnable} instance.
     */
    public static Runnable create(JsWebView webView, boolean enabled) {
        return new ViewFlagRunnable(webView, enabled);
    }

    @Override
    public void run() {
        webView.showKeyboard(this.enabled);
    }
}
