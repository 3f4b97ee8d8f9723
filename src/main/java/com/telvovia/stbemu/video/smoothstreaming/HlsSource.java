package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;

import com.google.android.exoplayer.hls.HlsPlaylistParser;

/**
 * Renderers for an HLS stream (.m3u8): the variants and the audio and subtitle renditions of its
 * master playlist.
 */
public class HlsSource extends ManifestSource {
    /**
     * Passes no DRM callback, so a manifest naming a protection scheme gets a session built with a
     * null callback.
     */
    public HlsSource(Context context, String userAgent, String url) {
        super(context, userAgent, url, new HlsPlaylistParser(), null);
    }
}
