/*
 * Exposes two flags and a request factory to the web view's JavaScript. The factory builds request
 * objects bound to the view's HTTP client. Both flags live in static fields that default to true
 * and are set from package code, so every instance reports the same values. The script from
 * getInjection is read from a raw resource once, when the class loads, and prefixed with
 * "javascript: ".
 */
package com.telvovia.stbemu.web;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.vasilchmax.R;

public class XMLHttpRequestHelper extends WebApiBridge {
    
    public static final String JS_NAME = "MyXMLHttpRequestHelper";

    static final Logger logger = Logger.forClass(XMLHttpRequestHelper.class);
    static boolean BLOCK_CHANNELS = true;
    static boolean CONVERT_AJAX_XML_RESPONSE = true;

    static void setBlockChannels(boolean blockChannels) {
        BLOCK_CHANNELS = blockChannels;

    }
    @JavascriptInterface
    public boolean doBlockChannels() {
        return BLOCK_CHANNELS;
    }

    static void setConvertAjaxXmlResponse(boolean convertAjaxXml) {
        CONVERT_AJAX_XML_RESPONSE = convertAjaxXml;
    }
    @JavascriptInterface
    public boolean convertAjaxXmlResponse() {
        return CONVERT_AJAX_XML_RESPONSE;
    }

    public XMLHttpRequestHelper(STBApiBase apiBase, JsWebView jsWebView) {
        super(apiBase, jsWebView);
    }
    
    @JavascriptInterface
    public XmlHttpRequest createRequest() {
        XmlHttpRequest request = null;
        try {
            // If construction throws, the trace is printed and null goes back to the caller.
            request = new XmlHttpRequest(mWebView.get(), mWebView.get().getHttpClient());
        } catch (Exception ef) {
            ef.printStackTrace();
        }
        return request;
    }

    protected static final String jsCode = "javascript: " + AndroidUtils.readRawResource(R.raw.xmlhttprequest);

    public static String getInjection() {
        return jsCode;
    }
}
