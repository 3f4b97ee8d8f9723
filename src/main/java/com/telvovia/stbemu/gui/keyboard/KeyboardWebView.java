/*
 * A WebView that shows the keyboard page from app assets and places itself near the bottom of the
 * screen. initialize reads display metrics, sets a 0.55 scale, configures web settings, loads the
 * page and then sizes the view. It finally attaches a KeyboardJsBridge bound to the current
 * keyboardInterface, so setKeyboardInterface must be called first. The Back key goes to the same
 * interface to close the keyboard.
 */
package com.telvovia.stbemu.gui.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;

public class KeyboardWebView extends WebView {

    private static final Logger logger = Logger.forClass(KeyboardWebView.class);
    Point pos = new Point();
    KeyboardSize size = new KeyboardSize();
    private KeyboardInterface keyboardInterface;
    private DisplayMetrics metrics;
    /**
     * Field set by setScale; scaleToScreen uses a separate local variable of the same name.
     */
    double scale = 1.0;

    public KeyboardWebView(Context context) {
        super(context);
    }

    public KeyboardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one layout inflation uses, initializes on its own; the other
        // two rely on an explicit initialize call.
        initialize();
    }

    public KeyboardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(double scale) {
        this.scale = scale;
        // size holds the base 1867 x 726 box multiplied by scale and truncated; 0.55 gives 1026 x
        // 399.
        size.width = (int) (1867 * scale);
        size.height = (int) (726 * scale);
    }

    @SuppressLint("AddJavascriptInterface")
    void initialize() {
        // In the layout editor the real metrics are unavailable, so a 1920 x 1080 screen is
        // assumed.
        if (isInEditMode()) {
            metrics = new DisplayMetrics();
            metrics.widthPixels = 1920;
            metrics.heightPixels = 1080;
        } else {
            metrics = AndroidUtils.getRealDisplayMetrics(getContext());
        }
        // metrics and size must be set before loadKeyboard, because its scaleToScreen call reads
        // both.
        setScale(0.55);
        configureSettings();
        loadKeyboard();
        addJavascriptInterface(new KeyboardJsBridge(keyboardInterface), "api");
    }

    void setPos(Point value) {
        // Both bounds are inclusive, so a point exactly on the right or bottom edge is accepted.
        // Values outside throw instead of being clamped.
        if (value.x < 0 || value.x > metrics.widthPixels) {
            throw new IllegalArgumentException("point.x = " + value.x);
        }

        if (value.y < 0 || value.y > metrics.heightPixels) {
            throw new IllegalArgumentException("point.y = " + value.y);
        }
        pos = value;
    }

    Point getPos() {
        return pos;
    }

    public void loadKeyboard() {
        loadUrl("file:///android_asset/keyboard/keyboard.html");
        scaleToScreen();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void configureSettings() {
        WebSettings ws = getSettings();
        // Any failure is reported to Crashlytics and printed, and the settings after the failing
        // call are left unapplied.
        try {
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
            ws.setSupportZoom(false);
            ws.setBuiltInZoomControls(false);
            ws.setJavaScriptCanOpenWindowsAutomatically(false);
            ws.setSaveFormData(false);
            ws.setJavaScriptEnabled(true);
            ws.setDatabaseEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setSupportMultipleWindows(false);
            ws.setAllowFileAccess(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    public void scaleToScreen() {
        logger.verbose("scaleWebView");
        logger.verbose("DISPLAY: h: " + metrics.heightPixels + ", w: " + metrics.widthPixels);
        // Taking the longer side as width and the shorter as height makes orientation irrelevant,
        // and the base 1867 width is mapped to the long side. For 1920 x 1080: scale 1.0284, width
        // ceil(1026 * 1.0284) = 1056, height ceil(399 * 1.0284) = 411, left margin (1920 - 1056) /
        // 2 = 432, top margin 1080 - 411 - 70 = 599. The keyboard is centered horizontally with 70
        // px left below it.
        int w = Math.max(metrics.heightPixels, metrics.widthPixels);
        int h = Math.min(metrics.heightPixels, metrics.widthPixels);
        double scale = w / 1867.0;
        logger.verbose("scale: " + scale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.width = (int) Math.ceil(size.width * scale);
        params.height = (int) Math.ceil(scale * size.height);
        params.leftMargin = (int) ((w - params.width) / 2.0);
        params.topMargin = h - params.height - 70;

        logger.verbose("size: " + params.width + ", " + params.height + " -> " + params.leftMargin + ", " + params.topMargin);
        setLayoutParams(params);
        requestLayout();
    }

    public void setKeyboardInterface(KeyboardInterface keyboardInterface) {
        this.keyboardInterface = keyboardInterface;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back closes the keyboard through the interface and is reported as handled; other keys
        // get the default WebView handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyboardInterface.close();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    class KeyboardSize {
        int width;
        int height;

    }
}
