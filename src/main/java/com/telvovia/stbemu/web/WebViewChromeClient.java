/*
 * Connects a JsWebView's page events to app behaviour: console output, load progress, JavaScript
 * alerts, and pages opening or closing windows. The view is held weakly, and each callback that
 * needs it logs a warning and returns early once it is gone. Console errors can trigger recovery:
 * a blocked local-file URL is reloaded against the portal URL, a dialog is shown for API
 * initialization failures, and a missing netscape object is stubbed before the page is reloaded.
 * Log-level messages prefixed with "$$___" act as commands sent from page script.
 */
package com.telvovia.stbemu.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewChromeClient extends WebChromeClient {

    /**
     * {@link Logger} associated with {@link WebViewChromeClient} class.
     */
    private static final Logger log = Logger.forClass(WebViewChromeClient.class);

    /**
     * {@link WeakReference} to the associated {@link JsWebView} instance.
     */
    private WeakReference<JsWebView> webViewRef;

    /**
     * Constructs a new {@link WebViewChromeClient} instance linked to
     * the specified {@link JsWebView} instance.
     *
     * @param webView the {@link WebView} to link to.
     */
    public WebViewChromeClient(JsWebView webView) {
        super();
        this.webViewRef = new WeakReference<>(webView);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        final String msg = consoleMessage.message();

        JsWebView webView = this.webViewRef.get();
        if (webView == null) {
            log.warn("WebView not assigned!");
            // Returning true marks the message as handled even when the view is gone.
            return true;
        }

        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        if (level == ConsoleMessage.MessageLevel.ERROR) {

            // Only the exact message "Uncaught SyntaxError: Unexpected identifier" on a base URL
            // containing that host is skipped; it is neither logged nor passed to any recovery
            // branch below.
            if (msg != null && (msg.startsWith("Uncaught SyntaxError") &&
                    webView.baseUrl.contains("global.net.ba") &&
                    msg.equals("Uncaught SyntaxError: Unexpected identifier"))) {
                //Better not to log this.
            } else {
                log.error(String.format("<%s> [%d]: %s", consoleMessage.sourceId(),
                        consoleMessage.lineNumber(), msg));

                if (msg != null) {
                    if (msg.startsWith("Not allowed to load local resource: file:///home/web/")) {
                        String url = AppConfigManager.getInstance().getProfile().getPortalUrl();
                        int lastSlash = url.lastIndexOf("/");
                        if (lastSlash != -1 && lastSlash != url.length() - 1)
                            url = url.substring(0, lastSlash + 1);
                        String path = msg.substring("Not allowed to load local resource: file:///home/web/".length());
                        Uri uri = Uri.parse(path);
                        String lastSegment = uri.getLastPathSegment();
                        // Only paths whose last segment ends in .php, .html or a slash are
                        // reloaded; other blocked resources are only logged.
                        if (lastSegment != null &&
                                (lastSegment.endsWith(".php") ||
                                        lastSegment.endsWith(".html") ||
                                        lastSegment.endsWith("/"))) {
                            try {
                                webView.loadPortalUrl(new URL(new URL(url), uri.toString()), true);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (msg.startsWith("Uncaught Error")) {
                        // The initialization dialog appears only for uncaught errors containing
                        // this text; other uncaught errors are only logged.
                        if (msg.contains("NPMethod called on non-NPObject")) {
                            AndroidUtils.showCurrentMessage("Initialization error!", "An error occupied during API initialization. You may need to select profile once again or restart App!");
                        }
                    } else if (msg.startsWith("Uncaught ReferenceError") && msg.contains("netscape is not defined")) {
                        // Recovery steps: stop loading, define a stub netscape object whose
                        // enablePrivilege only logs, block this thread for 300 ms, then reload the
                        // current URL.
                        AndroidUtils.showToastMessage("[Bug in portal]: reloading...", 3);
                        webView.stopLoading();
                        log.verbose("Fixing netscape bug...");
                        webView.evaluateScript("netscape = {security: {PrivilegeManager: {enablePrivilege: function(name){console.log('netscape.enablePrivilege')}}}};");
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        webView.loadUrl(webView.getCurrentURL().toString());
                    }
                }
            }
        } else if (level == ConsoleMessage.MessageLevel.WARNING) {
            log.warn(String.format("<%s> [%d]: %s", consoleMessage.sourceId(),
                    consoleMessage.lineNumber(), msg));
        } else if (level == ConsoleMessage.MessageLevel.DEBUG) {
            log.verbose(String.format("<%s> [%d]: %s", consoleMessage.sourceId(),
                    consoleMessage.lineNumber(), msg));
        } else if (level == ConsoleMessage.MessageLevel.LOG || level == ConsoleMessage.MessageLevel.TIP) {
            log.verbose(String.format("<%s> [%d]: %s", consoleMessage.sourceId(),
                    consoleMessage.lineNumber(), msg));

            // A command message is split on single spaces. For "$$___API_INJECTED a b", the script
            // sets window.location to "b" after 100 ms, because the format string refers only to
            // its second argument, parts[2].
            if (msg != null && !msg.equals("") && msg.startsWith("$$___")) {
                String cmd = msg.substring("$$___".length());
                log.info("Command found: " + cmd);
                String[] parts = cmd.split(" ");

                if (parts.length > 0) {
                    if (parts[0].equals("API_INJECTED")) {
                        webView.evaluateScript(String.format("(function(){setTimeout(function() {window.location = '%2$s'}, 100); })();", parts[1], parts[2]));
                    }
                }
            }
        }
        // Returning true tells the WebView that the message has been handled here.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        JsWebView webView = this.webViewRef.get();
        if (webView == null) {
            log.warn("WebView not assigned!");
            return;
        }

        // Progress from 0 to 100 is scaled to the Activity progress range of 0 to 10000; for
        // example, 45 becomes 4500.
        if (webView.mainActivity != null)
            webView.mainActivity.setProgress(progress * 100);
        // The progress dialog is hidden only when loading reaches exactly 100.
        if (progress == 100) {
            AndroidUtils.hideProgressDialog();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        log.verbose("ALERT: " + message + " -- From url " + url);

        JsWebView webView = this.webViewRef.get();
        if (webView == null) {
            log.warn("WebView not assigned!");
            return true;
        }

        // When alerts are disabled, the alert is confirmed at once. Otherwise the dialog cannot be
        // cancelled, so the page's script stays blocked until OK confirms the result through
        // JsResultClickListener.
        if (AppConfigManager.getInstance().getConfig().getJavascriptShowAlert()) {
            new AlertDialog.Builder(webView.getContext())
                    .setTitle(R.string.alert_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, JsResultClickListener.create(result))
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            result.confirm();
        }
        // Layout is requested in both cases, after the alert is shown or confirmed.
        webView.requestLayout();
        return true;
    }

    /**
     * The dialog and the button index are ignored; any click confirms the result.
     */
    static void confirmResult(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new view must be placed in the transport before sendToTarget delivers it to the
        // opener. Only then is it made the top view, and returning true reports that a window was
        // created.
        JsWebView newWebView = WebViewManager.createEmptyWebView();
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        WebViewManager.getInstance().setTopWebView(newWebView);
        log.verbose(view.toString());
        log.verbose(newWebView.toString());

        return true;
    }

    @Override
    public void onCloseWindow(WebView view) {
        // Assumes that every closing view is a JsWebView. It is removed from the manager by its id
        // before the default handling runs.
        WebViewManager.getInstance().removeWebViewById(((JsWebView) view).getWebViewId());
        super.onCloseWindow(view);
    }
}
