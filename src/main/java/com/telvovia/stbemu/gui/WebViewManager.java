/*
 * Keeps the stack of JsWebView instances shown in one FrameLayout and decides which one is on top.
 * createWebView takes an id from a counter, adds the view to the container, pushes it on the stack
 * and opens a URL. setTopWebViewById moves a view to the top of the stack and brings it to the
 * front with focus. Removal takes a view off the stack, then on the UI thread promotes the new top
 * view and destroys the old one. setContainer must be called before views are created or removed,
 * and lookups by id or of the top view throw when nothing matches.
 */
package com.telvovia.stbemu.gui;

import android.content.Context;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.web.JsWebView;
import com.telvovia.stbemu.web.WebViewChromeClient;
import com.telvovia.stbemu.web.StbWebViewClient;

import java.net.URL;
import java.util.List;
import java.util.Stack;

public class WebViewManager {

    public static final Logger log = Logger.forClass(WebViewManager.class);

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile WebViewManager instance = null;
    FrameLayout container;

    private int idCounter = 0;

    /**
     * The top of the stack, the most recently pushed or promoted view, is the one that receives
     * key presses and focus.
     */
    final Stack<JsWebView> webViews = new Stack<>();

    /**
     * The context argument is not used.
     */
    private WebViewManager(Context context) {
    }

    public static WebViewManager getInstance() {
        WebViewManager instance;
        // Reads the volatile field into a local once; the lock is taken only while no instance
        // exists, and the second check inside it stops two threads from both creating one.
        if ((instance = WebViewManager.instance) == null) {
            synchronized (WebViewManager.class) {
                if ((instance = WebViewManager.instance) == null) {
                    instance = WebViewManager.instance = new WebViewManager(STBEmulator.getInstance());
                }
            }
        }

        return instance;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void resetCounter() {
        idCounter = 0;
    }

    /**
     * Pre-increment, so the first id after a reset is 1, which is the id getMainWebView looks up.
     */
    public int nextId() {
        return ++idCounter;
    }

    public JsWebView getMainWebView() {
        return getWebViewById(1);
    }

    /**
     * Linear scan from the bottom of the stack; an unknown id throws IllegalArgumentException
     * instead of returning null.
     */
    public JsWebView getWebViewById(int id) {
        JsWebView webView = null;
        for (JsWebView wv : webViews) {
            if (wv.getWebViewId() == id) {
                webView = wv;
                break;
            }
        }

        if (webView == null) {
            throw new IllegalArgumentException("setTopWebView: Web view with id " + id + " not found!");
        }

        return webView;
    }

    protected void pushWebView(JsWebView webView) {
        webViews.push(webView);
    }

    public void removeWebView(JsWebView webView) {
        removeWebViewById(webView.getWebViewId());
    }

    public void removeWebViewById(int id) {
        JsWebView webView;

        webView = getWebViewById(id);

        // The view leaves the stack on the calling thread at once, while its teardown is posted to
        // the UI thread.
        webViews.remove(webView);
        AndroidUtils.runOnUiThread(() -> destroyWebView(webView));
    }

    final void destroyWebView(JsWebView webView) {
        // Promoting the new top view first gives it front position and focus before the old view
        // leaves the container.
        if (!webViews.empty()) {
            setTopWebView(webViews.peek());
        }
        webView.clean();
        log.verbose("Removing WebView from activity");
        container.removeView(webView);

        log.verbose("Destroying WebView...");
        webView.destroy();
    }

    public JsWebView getTopWebView() {
        if (webViews.empty()) {
            throw new IllegalStateException("getTopWebView(): Web view stack is empty!");
        }

        return webViews.peek();
    }

    public void setTopWebView(JsWebView webView) {
        setTopWebViewById(webView.getWebViewId());
    }

    public void setTopWebViewById(int id) {
        log.verbose("setTopWebView: " + id);

        JsWebView webView;

        webView = getWebViewById(id);

        // Removing and re-pushing moves an already stacked view to the top instead of adding a
        // second entry for it.
        synchronized (webViews) {
            if (webViews.contains(webView)) {
                webViews.remove(webView);
            }
            webViews.push(webView);
        }

        // bringToFront changes the drawing order in the container, so the view drawn last is the
        // one now at the top of the stack.
        webView.bringToFront();
        webView.requestFocus();
        webView.forceLayout();
    }

    public void onPause() {
        log.verbose("onPause()");
    }

    public void onResume() {
        log.verbose("onResume()");
        // Throws IllegalStateException when no web view exists.
        getTopWebView().bringToFront();
        getTopWebView().requestFocus();
    }

    public void scaleWebViews() {
        for (JsWebView webView : webViews) {
            webView.scaleWebView();
        }
    }

    public void destroyAll() {
        for (JsWebView webView : webViews) {
            webView.clean();
            container.removeView(webView);
            webView.destroy();
        }

        // Clearing the stack and resetting the counter makes the next created view get id 1, so it
        // becomes the main web view.
        webViews.clear();

        resetCounter();
    }

    public static JsWebView createEmptyWebView() {
        return createWebView(null);
    }

    public static JsWebView createWebView(final URL url) {
        final android.support.v4.app.FragmentActivity activity = AndroidUtils.getCurrentActivity();

        JsWebView webView = new JsWebView(activity);
        webView.setWebViewId(WebViewManager.getInstance().nextId());
        WebViewManager.log.verbose("==== CREATE WEB VIEW, ID: " + webView.getWebViewId() + " ====");

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The index argument is MATCH_PARENT, which equals -1, and addView treats -1 as appending
        // after existing children, so the new view draws above them.
        WebViewManager.getInstance().container.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, params);

        // Pushing makes the new view the top one, although bringToFront and requestFocus are not
        // called here.
        WebViewManager.getInstance().pushWebView(webView);

        webView.setWebChromeClient(new WebViewChromeClient(webView));
        webView.setWebViewClient(new StbWebViewClient(webView, activity));

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // A null url, as passed by createEmptyWebView, goes straight to openWindow.
        webView.openWindow(url);

        return webView;
    }

    public List<JsWebView> getWebViews() {
        // Returns the live stack itself, so changes made by callers change the manager's state.
        return webViews;
    }

    public void showKeyboard(boolean isNumeric) {
        log.verbose("showKeyboard()");

        JsWebView webView = getTopWebView();
        webView.showKeyboard(isNumeric);
    }

    public void reloadKeyMaps() {
        for (JsWebView webView : webViews) {
            webView.getInputHandler().updateKeyLists();
        }
    }
}
