package com.telvovia.stbemu.stbapi.mag;

import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

/**
 * The MAG stbWebWindow object; nothing here calls into it yet.
 */
public class StbWebWindow extends WebApiBridge {
    protected String JS_OBJECT_NAME = "stbWebWindow";

    /**
     * Adds nothing beyond what the WebApiBridge base sets up.
     */
    public StbWebWindow(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }
}
