package com.telvovia.stbemu.video.smoothstreaming;

import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * DRM callback of DASH streams, for the given user agent and device name.
 */
public class DashDrmCallback implements MediaDrmCallback {
    private final String userAgent;
    private final String deviceName;

    /**
     * Both values are stored as given, without checks.
     */
    public DashDrmCallback(String userAgent, String deviceName) {
        this.userAgent = userAgent;
        this.deviceName = deviceName;
    }
}
