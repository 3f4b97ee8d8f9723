/*
 * Process-wide mutable session values held in one lazily created instance: current URL, last
 * error, retry count, state code, volume, brightness, a debug flag and a header map. Only the
 * instance reference is volatile; the fields themselves carry no synchronization.
 */
package com.telvovia.stbemu.libcommon;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class SessionState {
    private HashMap<String, String> headers;
    private String currentUrl = "";
    private String lastError = "";
    private int stateCode;
    private int retryCount;
    private int volume;
    private int brightness;
    private boolean debugEnabled = false;

    private static volatile SessionState instance;

    private SessionState() {
        headers = new HashMap<>();
    }

    public static SessionState getInstance() {
        SessionState localInstance = instance;
        if (localInstance == null) {
            // Creation locks on AppConfigManager.class, the same lock AnalyticsTracker.getInstance
            // uses.
            synchronized (AppConfigManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SessionState();
                }
            }
        }
        return localInstance;
    }

    /**
     * Clears only the URL, the error and the retry count. Headers, state code, volume, brightness
     * and the debug flag keep their values.
     */
    public void reset() {
        currentUrl = "";
        retryCount = 0;
        lastError = "";
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public String getLastError() {
        return lastError;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Returns the stored map itself, so entries one caller puts are seen by every later caller.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }
}
