/*
 * Exposes channel-scan and EPG calls to page script as stubs. Each method only logs its arguments
 * at debug level and, where it returns a value, gives a fixed answer. List queries return the text
 * of an empty JSON array and GetEPGBrief returns a fixed placeholder, so scripts see no channels,
 * scan types or schedule entries.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

public class DvbManager extends WebApiBridge {
    private static final Logger logger = Logger.forClass(DvbManager.class);
    /**
     * These static fields hide the base class's instance fields of the same name. getJSObjectName
     * finds them by reflection, so it returns "StbUpdate" and the temp name is "$$__StbUpdate".
     */
    public static final String JS_OBJECT_NAME = "StbUpdate";
    public static final String JS_OBJECT_TEMP_NAME = "$$__" + JS_OBJECT_NAME;


    public DvbManager(STBApiBase object, JsWebView webView) {
        super(object, webView);
    }

    @JavascriptInterface
    public String GetEPGBrief(String in) {
        logger.debug("GetEPGBrief(" + in + ")");
        return "- N/A -";
    }

    @JavascriptInterface
    public String GetSupportedScanTypes() {
        logger.debug("GetSupportedScanTypes()");
        return "[]";
    }

    @JavascriptInterface
    public String GetCurrentScanTypes() {
        logger.debug("GetCurrentScanTypes()");
        return "[]";
    }

    /**
     * Nothing is started, so no scan progress or results follow from this call.
     */
    @JavascriptInterface
    public void StartChannelScan(String in) {
        logger.debug("StartChannelScan(" + in + ")");
    }

    @JavascriptInterface
    public void StartChannelScanManual(int a, int b, String c, String d, String e) {
        logger.debug("StartChannelScanManual(" + a + ", " + b + ", " + c + ", " + d + ", " + e + ")");
    }

    @JavascriptInterface
    public void StopChannelScan() {
        logger.debug("StopChannelScan()");
    }

    @JavascriptInterface
    public String GetChannelList() {
        logger.debug("GetChannelList()");
        return "[]";
    }

    @JavascriptInterface
    public void ClearChannelList() {
        logger.debug("ClearChannelList()");
    }

    @JavascriptInterface
    public String GetEPGSchedule(String in) {
        logger.debug("GetEPGSchedule(" + in + ")");
        return "[]";
    }

    @JavascriptInterface
    public void SetAntennaPower(String in) {
        logger.debug("SetAntennaPower(" + in + ")");
    }
}
