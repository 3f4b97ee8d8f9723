package com.telvovia.stbemu.video.smoothstreaming;

/**
 * DRM callback of SmoothStreaming streams.
 */
public class SmoothStreamingDrmCallback implements com.google.android.a.d.d_2 {
}
