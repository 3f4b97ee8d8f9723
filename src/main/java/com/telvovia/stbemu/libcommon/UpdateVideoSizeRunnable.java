package com.telvovia.stbemu.libcommon;

import com.telvovia.stbemu.web.JsWebView;

/**
 * Defers module.updateVideoSizeFromUiThread for the given web view so it can be posted for later execution.
 */
final class UpdateVideoSizeRunnable implements Runnable {
    private final VideoModule module;
    private final JsWebView webView;

    private UpdateVideoSizeRunnable(VideoModule owner, JsWebView webView) {
        this.module = owner;
        this.webView = webView;
    }

    public static Runnable create(VideoModule owner, JsWebView webView) {
        return new UpdateVideoSizeRunnable(owner, webView);
    }

    @Override
    public void run() {
        module.updateVideoSizeFromUiThread(webView);
    }
}
