/*
 * Answers page queries for the screen size with a fixed 1280 by 720, whatever the device display
 * is. width and getWidth give 1280, height and getHeight give 720, and each call writes a line at
 * error log level.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

/**
 * Screen size bridge class
 */

public class Screen extends WebApiBridge {
    private static final Logger logger = Logger.forTag(Screen.class.getSimpleName());

    public Screen(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    @JavascriptInterface
    public int width()
    {
        logger.error("width: 1280");
        return 1280;
    }

    @JavascriptInterface
    public int height()
    {
        logger.error("height: 1280");
        return 720;
    }

    @JavascriptInterface
    public int getWidth()
    {
        logger.error("width: 1280");
        return 1280;
    }

    @JavascriptInterface
    public int getHeight()
    {
        logger.error("height: 1280");
        return 720;
    }
}
