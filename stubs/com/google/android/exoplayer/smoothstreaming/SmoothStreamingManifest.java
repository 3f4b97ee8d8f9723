/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingManifest: the tracks and the protection element (its scheme UUID), which is
 * null when the stream is clear.
 */
package com.google.android.exoplayer.smoothstreaming;

import com.google.android.exoplayer.MediaFormat;

import java.util.List;
import java.util.UUID;

public class SmoothStreamingManifest {
    public static class ProtectionElement {
        public final UUID uuid;

        public ProtectionElement(UUID uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * One flat list here; ExoPlayer's manifest nests tracks inside streamElements.
     */
    public final List<MediaFormat> tracks;
    public final ProtectionElement protectionElement;

    public SmoothStreamingManifest(List<MediaFormat> tracks, ProtectionElement protectionElement) {
        this.tracks = tracks;
        this.protectionElement = protectionElement;
    }
}
