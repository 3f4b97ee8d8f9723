package com.telvovia.stbemu.web;

import android.os.Handler;
import android.os.Message;

final class MessageHandlerCallback implements Handler.Callback {

    /**
     * The {@link JsWebView} that is associated with this {@link MessageHandlerCallback} instance.
     */
    private final JsWebView webView;

    /**
     * Creates a new {@link MessageHandlerCallback} instance.
     *
     * @param webView the {@link JsWebView} associated with the {@link MessageHandlerCallback} instance.
     */
    private MessageHandlerCallback(JsWebView webView) {
        this.webView = webView;
    }

    /**
     * Factory method for creating new {@link MessageHandlerCallback} instances.
     *
     * @param webView the {@link JsWebView} to manipulate.
     * @return the {@link android.os.Handler.Callback} instance.
     */
    public static Handler.Callback create(JsWebView webView) {
        return new MessageHandlerCallback(webView);
    }

    @Override
    public boolean handleMessage(Message message) {
        // The result of showSoftInputForced is returned as is. Under Handler.Callback, true means
        // the message is consumed and the Handler's own handleMessage is skipped.
        return this.webView.showSoftInputForced(message);
    }
}
