/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ChunkSampleSource: the tracks its chunk source offers.
 */
package com.google.android.exoplayer.chunk;

import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingChunkSource;

import java.util.List;

public class ChunkSampleSource implements SampleSource {
    private final SmoothStreamingChunkSource chunkSource;

    /**
     * Keeps only chunkSource; ExoPlayer's loads chunks under loadControl.
     */
    public ChunkSampleSource(SmoothStreamingChunkSource chunkSource, DefaultLoadControl loadControl,
                             int bufferSize, Handler handler, Object listener, int eventSourceId) {
        this.chunkSource = chunkSource;
    }

    @Override
    public List<MediaFormat> getFormats() {
        return chunkSource.getFormats();
    }
}
