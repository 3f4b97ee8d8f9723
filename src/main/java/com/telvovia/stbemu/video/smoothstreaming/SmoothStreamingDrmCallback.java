package com.telvovia.stbemu.video.smoothstreaming;

import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * DRM callback of SmoothStreaming streams.
 */
public class SmoothStreamingDrmCallback implements MediaDrmCallback {
}
