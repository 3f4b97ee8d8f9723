/*
 * Wraps one call to JsWebView.ApiLoader.loadApi as a Runnable, so the call can be passed to
 * anything that runs Runnables. The static factory captures the label, counter, bridge object, map
 * entry and URL. Each time run() is called, it hands those same objects to loadApi.
 */
package com.telvovia.stbemu.web;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.telvovia.stbemu.stbapi.WebApiBridge;

final class ApiLoadTask implements Runnable {
    private final JsWebView.ApiLoader owner;
    private final String jsLabel;
    private final AtomicInteger counter;
    private final WebApiBridge api;
    private final Map.Entry entry;
    private final URL url;

    private ApiLoadTask(JsWebView.ApiLoader owner, String jsLabel, AtomicInteger counter, WebApiBridge api, Map.Entry entry, URL url) {
        this.owner = owner;
        this.jsLabel = jsLabel;
        this.counter = counter;
        this.api = api;
        this.entry = entry;
        this.url = url;
    }

    public static Runnable create(JsWebView.ApiLoader owner, String jsLabel, AtomicInteger counter, WebApiBridge api, Map.Entry entry, URL url){
        return new ApiLoadTask(owner, jsLabel, counter, api, entry, url);
    }

    @Override
    public void run() {
        owner.loadApi(jsLabel, counter, api, entry, url);
    }
}
