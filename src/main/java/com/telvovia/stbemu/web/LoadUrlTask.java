/*
 * Wraps one call to XmlHttpRequest.loadUrl in a Runnable, so a script built on a network thread
 * can be posted to and run on the UI thread.
 */
package com.telvovia.stbemu.web;

final class LoadUrlTask implements Runnable {
    private final JsWebView portal;
    private final String script;

    private LoadUrlTask(JsWebView portal, String script) {
        this.portal = portal;
        this.script = script;
    }

    public static Runnable create(JsWebView portal, String script) {
        return new LoadUrlTask(portal, script);
    }

    @Override
    public void run() {
        XmlHttpRequest.loadUrl(portal, script);
    }
}
