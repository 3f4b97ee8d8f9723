/*
 * Adapts JsWebView.ApiLoader.onApiLoadResult to the Android ValueCallback<String> interface. The
 * factory captures the label, counter, bridge object, map entry and URL. onReceiveValue passes
 * them, together with the received string, to the owner. The factory returns the raw ValueCallback
 * type, so callers lose the String type argument.
 */
package com.telvovia.stbemu.web;

import android.webkit.ValueCallback;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.telvovia.stbemu.stbapi.WebApiBridge;

final class ScriptCallback implements ValueCallback<String> {
    private final JsWebView.ApiLoader owner;
    private final String jsLabel;
    private final AtomicInteger counter;
    private final WebApiBridge api;
    private final Map.Entry entry;
    private final URL url;

    private ScriptCallback(JsWebView.ApiLoader owner, String jsLabel, AtomicInteger counter, WebApiBridge api, Map.Entry entry, URL url) {
        this.owner = owner;
        this.jsLabel = jsLabel;
        this.counter = counter;
        this.api = api;
        this.entry = entry;
        this.url = url;
    }

    public static ValueCallback create(JsWebView.ApiLoader owner, String jsLabel, AtomicInteger counter, WebApiBridge api, Map.Entry entry, URL url){
        return new ScriptCallback(owner, jsLabel, counter, api, entry, url);
    }

    @Override
    public void onReceiveValue(String data) {
            owner.onApiLoadResult(jsLabel, counter, api, entry, url, data);
    }
}
