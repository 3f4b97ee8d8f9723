/*
 * Stand-in for Play-services cast's CastDevice (device routing; play-services-cast is not served):
 * the device a route's extras name, if any.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";
    private final String deviceId;

    private CastDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        String id = extras == null ? null : extras.getString(EXTRA_DEVICE_ID);
        return id == null ? null : new CastDevice(id);
    }
}
