package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;

import com.google.android.exoplayer.dash.mpd.MediaPresentationDescriptionParser;

/**
 * Renderers for a DASH stream (.mpd, .wvm), protected ones through the given DRM callback.
 */
public class DashSource extends ManifestSource {
    public DashSource(Context context, String userAgent, String url, DashDrmCallback drmCallback) {
        // The manifest is parsed as a DASH media presentation description; everything else is
        // ManifestSource's.
        super(context, userAgent, url, new MediaPresentationDescriptionParser(), drmCallback);
    }
}
