package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

/**
 * The MAG stbUpdate object. The emulator has no image to flash, so an update is always complete.
 */
public class StbUpdate extends WebApiBridge {
    protected String JS_OBJECT_NAME = "stbUpdate";

    /**
     * Starts at 100, which reports the update as complete.
     */
    static int percents = 100;

    public StbUpdate(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    @JavascriptInterface
    public int getPercents() {
        // Returns before the posted task runs; that task only shows the progress.
        AndroidUtils.runOnUiThread(GetPercentsRunnable.create());
        return percents;
    }

    /**
     * Shows the update progress in the activity's progress bar.
     */
    static void showProgressOnUiThread() {
        // Activity progress runs from 0 to 10000, so 100 percent times 100 gives 10000, a full
        // bar.
        AndroidUtils.getCurrentActivity().setProgress(percents * 100);
    }
}
