package com.telvovia.stbemu.web;

/**
 * Captures a view size and a page size at creation and applies them later through
 * JsWebView.applyResize.
 */
final class BoundsRunnable implements Runnable {

    /**
     * The {@link JsWebView} to resize.
     */
    private final JsWebView webView;

    /**
     * The new view width.
     */
    private final int viewWidth;

    /**
     * The new view height.
     */
    private final int viewHeight;

    /**
     * The new page width.
     */
    private final int width;

    /**
     * The new page height.
     */
    private final int height;

    /**
     * Constructs a new {@link BoundsRunnable} instance.
     *
     * @param webView the {@link JsWebView} reference to resize.
     * @param viewWidth  the new view width.
     * @param viewHeight the new view height.
     * @param width      the new page width.
     * @param height     the new page height.
     */
    private BoundsRunnable(JsWebView webView, int viewWidth, int viewHeight, int width, int
            height) {
        this.webView = webView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.width = width;
        this.height = height;
    }

    /**
     * Factory method for creating new {@link BoundsRunnable} instances.
     *
     * @param webView the {@link JsWebView} to resize.
     * @param viewWidth  the new view width.
     * @param viewHeight the new view height.
     * @param width      the new page width.
     * @param height     the new page height.
     * @return the {@link BoundsRunnable} instance.
     */
    public static Runnable create(JsWebView webView, int viewWidth, int viewHeight, int width,
                                  int height) {
        return new BoundsRunnable(webView, viewWidth, viewHeight, width, height);
    }

    @Override
    public void run() {
        this.webView.applyResize(this.viewWidth, this.viewHeight, this.width, this.height);
    }
}
