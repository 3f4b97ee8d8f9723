package com.telvovia.stbemu.web;

/**
 * Runnable that calls JsWebView.showKeyboard with a flag fixed at creation; true and false are
 * passed through unchanged.
 */
final class ShowKeyboardRunnable implements Runnable {

    /**
     * The {@link JsWebView} that is associated with this {@link ShowKeyboardRunnable} instance.
     */
    private final JsWebView webView;

    /**
     * The flag passed to {@link JsWebView#showKeyboard(boolean)}.
     */
    private final boolean enabled;

    /**
     * Creates a new {@link ShowKeyboardRunnable} instance.
     *
     * @param webView the {@link JsWebView} to set the flag for.
     * @param enabled the flag passed to {@link JsWebView#showKeyboard(boolean)}.
     */
    private ShowKeyboardRunnable(JsWebView webView, boolean enabled) {
        this.webView = webView;
        // The flag is final, so repeated runs always pass the same value.
        this.enabled = enabled;
    }

    /**
     * Factory method for creating {@link ShowKeyboardRunnable} instances.
     *
     * @param webView the {@link JsWebView} to manipulate.
     * @param enabled the flag passed to {@link JsWebView#showKeyboard(boolean)}.
     * @return the {@link ShowKeyboardRunnable} instance.
     */
    public static Runnable create(JsWebView webView, boolean enabled) {
        // One task opens the keyboard and another closes it. A single task never toggles the flag.
        return new ShowKeyboardRunnable(webView, enabled);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task. Posting it decides the thread.
        webView.showKeyboard(this.enabled);
    }
}
