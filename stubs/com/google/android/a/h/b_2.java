/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingChunkSource: the manifest's tracks that its selector takes.
 */
package com.google.android.a.h;

import com.google.android.a.s;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final com.google.android.a.k.g<c_2> manifestFetcher;
    private final a_2 trackSelector;

    public b_2(com.google.android.a.k.g<c_2> manifestFetcher, a_2 trackSelector,
               com.google.android.a.j.k dataSource, com.google.android.a.b.k.a_2 adaptiveEvaluator,
               long liveEdgeLatencyMs) {
        this.manifestFetcher = manifestFetcher;
        this.trackSelector = trackSelector;
    }

    public List<s> getFormats() {
        List<s> formats = new ArrayList<>();
        for (s format : manifestFetcher.getManifest().tracks) {
            if (trackSelector.accepts(format)) {
                formats.add(format);
            }
        }
        return formats;
    }
}
