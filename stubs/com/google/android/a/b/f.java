/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ChunkSampleSource: the tracks its chunk source offers.
 */
package com.google.android.a.b;

import android.os.Handler;

import com.google.android.a.SampleSource;
import com.google.android.a.f_2;
import com.google.android.a.s;

import java.util.List;

public class f implements SampleSource {
    private final com.google.android.a.h.b_2 chunkSource;

    public f(com.google.android.a.h.b_2 chunkSource, f_2 loadControl, int bufferSize,
             Handler handler, Object listener, int eventSourceId) {
        this.chunkSource = chunkSource;
    }

    @Override
    public List<s> getFormats() {
        return chunkSource.getFormats();
    }
}
