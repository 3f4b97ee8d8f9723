package com.telvovia.stbemu.web;

/**
 * Runnable form of JsWebView.moveTo. The coordinates are fixed at creation, and the view is held
 * strongly until the task is dropped.
 */
final class ViewportRunnable implements Runnable {

    /**
     * The {@link JsWebView} associated with this {@link ViewportRunnable} instance.
     */
    private final JsWebView webView;

    /**
     * The X-coordinate.
     */
    private final int posX;

    /**
     * The Y-coordinate.
     */
    private final int posY;

    /**
     * Creates a new {@link Runnable} instance.
     *
     * @param webView the {@link JsWebView} to move.
     * @param x       the X-coordinate.
     * @param y       the Y-coordinate.
     */
    private ViewportRunnable(JsWebView webView, int x, int y) {
        this.webView = webView;
        this.posX = x;
        this.posY = y;
    }

    /**
     * Factory method for creating {@link Runnable} instances.
     *
     * @param webView the {@link JsWebView} to move.
     * @param x       the X-coordinate.
     * @param y       the Y-coordinate.
     * @return the {@link Runnable} instance.
     */
    public static Runnable create(JsWebView webView, int x, int y) {
        return new ViewportRunnable(webView, x, y);
    }

    @Override
    public void run() {
        this.webView.moveTo(this.posX, this.posY);
    }
}
