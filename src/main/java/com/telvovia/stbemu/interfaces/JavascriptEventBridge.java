/*
 * Event methods taking an integer id, each marked with WebView's @JavascriptInterface annotation.
 */
package com.telvovia.stbemu.interfaces;

import android.webkit.JavascriptInterface;

public interface JavascriptEventBridge {
    @JavascriptInterface
    void sendEvent(int eventId);

    @JavascriptInterface
    void onEvent(int eventId);
}
