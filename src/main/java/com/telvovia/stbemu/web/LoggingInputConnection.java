/*
 * Wraps the input connection of a JsWebView so that input-method calls reach the underlying
 * connection only when it exists. With no target, each call returns a neutral value instead of
 * throwing. In key-handling mode 1, committed text is also sent to the page as a key event, and
 * every editor action closes the soft keyboard instead of reaching the target.
 */
package com.telvovia.stbemu.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.KeyEventCode;

public class LoggingInputConnection extends InputConnectionWrapper {
    private final Logger log = Logger.forClass(LoggingInputConnection.class);

    /**
     * Holds the same connection that is given to the superclass; each override tests this field
     * for null before forwarding.
     */
    private InputConnection target;
    private JsWebView webView;

    public LoggingInputConnection(JsWebView webView, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.webView = webView;
        this.target = target;
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
        // With no target, reads return empty text, caps mode 0 or an empty ExtractedText, and
        // edits return false.
        return target == null ? "" : target.getTextBeforeCursor(length, flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        return target == null ? "" : target.getTextAfterCursor(length, flags);
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        if (target == null) return "";
        // The target is queried twice, once for the log and once for the result.
        log.verbose("    -> " + target.getSelectedText(flags));
        return target.getSelectedText(flags);
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return target == null ? 0 : target.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return target == null ? new ExtractedText() : target.getExtractedText(request, flags);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        log.verbose("deleteSurroundingText: " + beforeLength + ", " + afterLength);
        return target != null && target.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        return target != null && target.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        return target != null && target.setComposingRegion(start, end);
    }

    @Override
    public boolean finishComposingText() {
        return target != null && target.finishComposingText();
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // In mode 1, only the first character is sent to the page. For example, committing "abc"
        // sends a KeyEventCode built from 'a' twice, and 'b' and 'c' are not sent as key events.
        // The text is still committed to the target afterwards, and null or empty text sends no
        // key event.
        if (webView.keyHandlingMode == 1) {
            if (text != null && text.length() > 0) {
                char x = text.charAt(0);
                webView.runOnUi(new KeyEventCode(x, x).toString());
            }
        }
        try {
            // Null text returns false without reaching the target. A NullPointerException thrown
            // by the target's commit is swallowed and reported as false.
            return target != null && text != null && target.commitText(text, newCursorPosition);
        } catch (NullPointerException npe) {
        }
        return false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        return target != null && target.commitCompletion(text);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return target != null && target.commitCorrection(correctionInfo);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return target != null && target.setSelection(start, end);
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        log.verbose("performEditorAction: " + actionCode);
        // Both branches do the same thing: any action code, including IME_ACTION_PREVIOUS, hides
        // the soft keyboard, returns true and is not forwarded to the target.
        switch (actionCode) {
            case EditorInfo.IME_ACTION_PREVIOUS:
                webView.inputMethodManager.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);
                break;
            default:
                webView.inputMethodManager.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);
        }
        return true;

    }

    @Override
    public boolean performContextMenuAction(int id) {
        return target != null && target.performContextMenuAction(id);
    }

    @Override
    public boolean beginBatchEdit() {
        return target != null && target.beginBatchEdit();
    }

    @Override
    public boolean endBatchEdit() {
        return target != null && target.endBatchEdit();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // A null event returns false without calling the target.
        return target != null && event != null && target.sendKeyEvent(event);
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        return target != null && target.clearMetaKeyStates(states);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return target != null && target.reportFullscreenMode(enabled);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return target != null && target.performPrivateCommand(action, data);
    }
}
