/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingManifest: the tracks and e = the protection element (a = its scheme UUID, or
 * null when the stream is clear).
 */
package com.google.android.exoplayer.smoothstreaming;

import com.google.android.exoplayer.MediaFormat;

import java.util.List;
import java.util.UUID;

public class SmoothStreamingManifest {
    public static class ProtectionElement {
        public final UUID a;

        public ProtectionElement(UUID uuid) {
            a = uuid;
        }
    }

    public final List<MediaFormat> tracks;
    public final ProtectionElement e;

    public SmoothStreamingManifest(List<MediaFormat> tracks, ProtectionElement protection) {
        this.tracks = tracks;
        e = protection;
    }
}
