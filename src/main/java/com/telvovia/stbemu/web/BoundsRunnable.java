package com.telvovia.stbemu.web;

/**
 * Captures four edges at creation and applies them later through JsWebView.applyResize, in the
 * order left, top, right, bottom.
 */
final class BoundsRunnable implements Runnable {

    /**
     * The {@link JsWebView} to resize.
     */
    private final JsWebView webView;

    /**
     * The new left-coordinate value.
     */
    private final int left;

    /**
     * The new top-coordinate value.
     */
    private final int top;

    /**
     * The new right-coordinate value.
     */
    private final int right;

    /**
     * The new bottom-coordinate value.
     */
    private final int bottom;

    /**
     * Constructs a new {@link BoundsRunnable} instance.
     *
     * @param webView the {@link JsWebView} reference to resize.
     * @param left    the new left-coordinate value.
     * @param top     the new top-coordinate value.
     * @param right   the new right-coordinate value.
     * @param bottom  the new bottom-coordinate value.
     */
    private BoundsRunnable(JsWebView webView, int left, int top, int right, int
            bottom) {
        this.webView = webView;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Factory method for creating new {@link BoundsRunnable} instances.
     *
     * @param webView the {@link JsWebView} to resize.
     * @param left    the new left-coordinate value.
     * @param top     the new top-coordinate value.
     * @param right   the new right-coordinate value.
     * @param bottom  the new bottom-coordinate value.
     * @return the {@link BoundsRunnable} instance.
     */
    public static Runnable create(JsWebView webView, int left, int top, int right,
                                  int bottom) {
        return new BoundsRunnable(webView, left, top, right, bottom);
    }

    @Override
    public void run() {
        // right reads the same final field as this.right. None of the values change after
        // construction, so repeated runs pass the same bounds.
        this.webView.applyResize(this.left, this.top, right, this.bottom);
    }
}
