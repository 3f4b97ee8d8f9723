package com.telvovia.stbemu.video.smoothstreaming;

/**
 * DRM callback of DASH streams, for the given user agent and device name.
 */
public class DashDrmCallback implements com.google.android.a.d.d_2 {
    private final String userAgent;
    private final String deviceName;

    public DashDrmCallback(String userAgent, String deviceName) {
        this.userAgent = userAgent;
        this.deviceName = deviceName;
    }
}
