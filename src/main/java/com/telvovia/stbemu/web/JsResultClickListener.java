package com.telvovia.stbemu.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK-button listener for the alert dialog. It confirms the stored JsResult, so the page's alert()
 * returns only after OK is pressed.
 */
final class JsResultClickListener implements DialogInterface.OnClickListener {

    /**
     * The {@link JsResult} to confirm.
     */
    private final JsResult result;

    /**
     * Creates a new {@link JsResultClickListener} attached to the given
     * {@link JsResult} instance.
     *
     * @param result the {@link JsResult}.
     */
    private JsResultClickListener(JsResult result) {
        this.result = result;
    }

    /**
     * Factory method used to generate a new {@link DialogInterface.OnClickListener} instance
     *
     * @param result the {@link JsResult} to attach to.
     * @return the {@link DialogInterface.OnClickListener}.
     */
    public static DialogInterface.OnClickListener create(JsResult result) {
        return new JsResultClickListener(result);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dialog and which are passed along but not used by confirmResult.
        WebViewChromeClient.confirmResult(this.result, dialog, which);
    }
}
