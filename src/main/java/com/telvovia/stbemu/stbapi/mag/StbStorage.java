/*
 * Accepts the storage calls of page JavaScript and only logs them at verbose level. setItem and
 * removeItem keep nothing, and getItem answers an empty string for every key, so a value that was
 * set is never read back.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

/**
 * STB storage bridge. Calls are only logged, nothing is stored.
 */
public class StbStorage extends WebApiBridge {
    private static final Logger logger = Logger.forClass(StbStorage.class);
    private AppConfigManager appConfig = AppConfigManager.getInstance();

    public StbStorage(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        logger.verbose("setItem(" + key + ", " + value + ")");
    }

    @JavascriptInterface
    public void removeItem(String key) {
        logger.verbose("removeItem(" + key + ")");
    }

    @JavascriptInterface
    public String getItem(String key) {
        logger.verbose("getItem(" + key + "): ");

        return "";
    }
}
