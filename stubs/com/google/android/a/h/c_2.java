/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingManifest: the tracks and e = the protection element (a = its scheme UUID, or
 * null when the stream is clear).
 */
package com.google.android.a.h;

import com.google.android.a.s;

import java.util.List;
import java.util.UUID;

public class c_2 {
    public static class a {
        public final UUID a;

        public a(UUID uuid) {
            a = uuid;
        }
    }

    public final List<s> tracks;
    public final a e;

    public c_2(List<s> tracks, a protection) {
        this.tracks = tracks;
        e = protection;
    }
}
