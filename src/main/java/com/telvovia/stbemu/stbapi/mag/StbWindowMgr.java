/*
 * Implements the portal's window calls. Each JavaScript entry point posts a runnable through
 * AndroidUtils.runOnUiThread, and that runnable calls back into the matching OnUiThread method, so
 * web views are only created or reordered on the UI thread. openWindow parses the URL and asks
 * WebViewManager for a new web view. openWebWindow keeps the new view in webWindow,
 * openWebFavorites drops it, and showPortalWindow puts the main web view back on top.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The MAG stbWindowMgr object: opens web windows over the portal and brings the portal back.
 */
public class StbWindowMgr extends WebApiBridge {
    private static final Logger logger = Logger.forClass(StbWindowMgr.class);

    protected String JS_OBJECT_NAME = "stbWindowMgr";

    /**
     * Last window opened by openWebWindow; null after a malformed URL.
     */
    private JsWebView webWindow;

    public StbWindowMgr(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    @JavascriptInterface
    public void openWebFavorites(String url, String params) {
        // params is not forwarded; only url reaches the UI thread.
        AndroidUtils.runOnUiThread(OpenWebFavoritesRunnable.create(url));
    }

    static void openWebFavoritesOnUiThread(String url) {
        openWindow(url);
    }

    @JavascriptInterface
    public void openWebWindow(String url) {
        AndroidUtils.runOnUiThread(OpenWebWindowRunnable.create(this, url));
    }

    /**
     * Overwrites any earlier window reference, including with null when the URL cannot be parsed.
     */
    void openWebWindowOnUiThread(String url) {
        webWindow = openWindow(url);
    }

    @JavascriptInterface
    public void showPortalWindow() {
        AndroidUtils.runOnUiThread(ShowPortalWindowRunnable.create());
    }

    static void showPortalWindowOnUiThread() {
        // Makes the main portal web view the top view again; other web views are left as they are.
        WebViewManager.getInstance().setTopWebView(WebViewManager.getInstance().getMainWebView());
    }

    /**
     * Returns null instead of throwing when the URL cannot be parsed, so callers must accept a
     * null window.
     */
    private static JsWebView openWindow(String url) {
        try {
            return WebViewManager.createWebView(new URL(url));
        } catch (MalformedURLException e) {
            // A bad URL is logged and the page gets no error back.
            logger.error("Cannot open window " + url + ": " + e);
            return null;
        }
    }
}
