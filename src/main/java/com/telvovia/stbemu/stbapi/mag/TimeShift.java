/*
 * JavaScript bridge that exposes time-shift calls to portal pages through WebApiBridge. Only the
 * folder setter and the maximum-duration setter change state: they write into a SharedPreferences
 * file that belongs to the current profile. Every other method only logs its arguments, and the
 * ones that return int report 0.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

public class TimeShift extends WebApiBridge
{
    private static final Logger logger = Logger.forClass(TimeShift.class);
    public static final String JS_OBJECT_NAME = "TimeShift";
    /**
     * Built by prefixing the JS object name with "$$__", which gives "$$__TimeShift".
     */
    public static final String JS_OBJECT_TEMP_NAME = "$$__" + JS_OBJECT_NAME;
    public static final String TIMESHIFT_FOLDER = "TimeShiftFolder";
    public static final String TIMESHIFT_DURATION_MAX = "TimeShiftDurationMax";

    public String TimeShift = "TimeShift";
    /**
     * Resolved when the object is built, so the profile active at construction decides which file
     * is used; for example, profile id 3 gives timeshift_config_3. Changing profile later does not
     * move this bridge to a new file.
     */
    SharedPreferences timeShiftConfig = STBEmulator.getInstance().getSharedPreferences("timeshift_config_" + AppConfigManager.getInstance().getProfile().getId(), Context.MODE_PRIVATE);

    public TimeShift(STBApiBase stb, JsWebView appWebView)
    {
        super(stb, appWebView);
    }

    @JavascriptInterface
    public void SetTimeShiftFolder(String folder)
    {
        logger.verbose("SetTimeShiftFolder: " + folder);
        // apply stores the value in memory at once and writes it to disk in the background, so a
        // later read through the same preferences sees it even before the write finishes.
        timeShiftConfig.edit().putString(TIMESHIFT_FOLDER, folder).apply();
    }

    @JavascriptInterface
    public void SetTimeShiftDurationMax(int duration)
    {
        logger.verbose("SetTimeShiftDurationMax: " + duration);
        // Stored under TIMESHIFT_DURATION_MAX as an int; a later read must use getInt under that
        // key, or it fails with a type error.
        timeShiftConfig.edit().putInt(TIMESHIFT_DURATION_MAX, duration).apply();
    }

    @JavascriptInterface
    public void SetMaxDuration(int duration)
    {
        logger.debug("SetMaxDuration: " + duration);
    }

    @JavascriptInterface
    public int TimeShiftEnter(int value)
    {
        logger.debug("TimeShiftEnter: " + value);
        // Returns 0 whatever value is passed.
        return 0;
    }

    @JavascriptInterface
    public int TimeShiftExit()
    {
        logger.debug("TimeShiftExit");
        return 0;
    }

    @JavascriptInterface
    public int TimeShiftExitAndSave(String path, String name)
    {
        logger.debug("TimeShiftExitAndSave(path: " + path + ", name: " + name + ")");
        return 0;
    }

    @JavascriptInterface
    public int TimeShiftExitAndSaveDuration(String path, String name, int duration)
    {
        logger.debug("TimeShiftExitAndSaveDuration(path: " + path + ", name: " + name + ", duration: " + duration + ")");
        return 0;
    }

    @JavascriptInterface
    public void ExitTimeShiftAndSaveDuration(String path, int duration) {
        logger.debug(String.format("ExitTimeShiftAndSaveDuration(%s, %d)", path, duration));
    }

    @JavascriptInterface
    public void SetTimeShiftSlidingMode(int v) {
        logger.debug("SetTimeShiftSlidingMode: " + v);
    }

    @JavascriptInterface
    public void TimeShiftOn() {
        logger.debug("TimeShiftOn");
    }

    @JavascriptInterface
    public void TimeShiftOff() {
        logger.debug("TimeShiftOff");
    }

    @JavascriptInterface
    public void SetSlidingMode(boolean mode)
    {
        logger.debug("SetSlidingMode(mode: " + mode + ")");
    }

    @JavascriptInterface
    public void ExitTimeShift()
    {
        logger.debug("ExitTimeShift");
    }

    @JavascriptInterface
    public void EnterTimeShift()
    {
        logger.debug("EnterTimeShift");
    }

    @JavascriptInterface
    public void ExitTimeShiftAndSave()
    {
        logger.debug("ExitTimeShiftAndSave");
    }
}
