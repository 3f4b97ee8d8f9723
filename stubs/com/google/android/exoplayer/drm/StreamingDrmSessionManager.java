/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * StreamingDrmSessionManager. The device's DRM is not rebuilt.
 */
package com.google.android.exoplayer.drm;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class StreamingDrmSessionManager {
    /**
     * Never throws in this stub; ExoPlayer's throws when the device lacks the scheme.
     */
    public StreamingDrmSessionManager(UUID uuid, Looper playbackLooper, MediaDrmCallback callback,
                                      HashMap<String, String> optionalKeyRequestParameters,
                                      Handler eventHandler, Object eventListener)
            throws UnsupportedDrmException {
    }
}
