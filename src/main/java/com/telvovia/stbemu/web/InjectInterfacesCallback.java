package com.telvovia.stbemu.web;

import com.telvovia.stbemu.libcommon.AndroidUtils;

/**
 * Action that calls injectInterfaces on the stored JsWebView when executed. The view is held
 * strongly until the callback is dropped.
 */
final class InjectInterfacesCallback implements AndroidUtils.Action {

    /**
     * The {@link JsWebView} that is associated with this callback.
     */
    private final JsWebView webView;

    /**
     * Constructs a new {@link InjectInterfacesCallback} instance.
     *
     * @param webView the associated {@link JsWebView}.
     */
    private InjectInterfacesCallback(JsWebView webView) {
        // Holds the view given here, even if it is later replaced on screen.
        this.webView = webView;
    }

    /**
     * Factory method used to create call back instances.
     *
     * @param webView the associated {@link JsWebView} instance.
     * @return the {@link AndroidUtils.Action} instance.
     */
    public static AndroidUtils.Action create(JsWebView webView) {
        // A new action on each call. Nothing is shared between actions.
        return new InjectInterfacesCallback(webView);
    }

    @Override
    public void execute() {
        // Injection happens only when execute is called, not at creation.
        this.webView.injectInterfaces();
    }
}
