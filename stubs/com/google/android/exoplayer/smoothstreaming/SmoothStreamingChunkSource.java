/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingChunkSource: the manifest's tracks that its selector takes.
 */
package com.google.android.exoplayer.smoothstreaming;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.util.ArrayList;
import java.util.List;

public class SmoothStreamingChunkSource {
    private final ManifestFetcher<SmoothStreamingManifest> manifestFetcher;
    private final DefaultSmoothStreamingTrackSelector trackSelector;

    /**
     * Keeps only the fetcher and selector; ExoPlayer's loads chunks through the rest.
     */
    public SmoothStreamingChunkSource(ManifestFetcher<SmoothStreamingManifest> manifestFetcher,
                                      DefaultSmoothStreamingTrackSelector trackSelector,
                                      DefaultHttpDataSource dataSource, FormatEvaluator adaptiveEvaluator,
                                      long liveEdgeLatencyMs) {
        this.manifestFetcher = manifestFetcher;
        this.trackSelector = trackSelector;
    }

    public List<MediaFormat> getFormats() {
        List<MediaFormat> formats = new ArrayList<>();
        for (MediaFormat format : manifestFetcher.getManifest().tracks) {
            if (trackSelector.accepts(format)) {
                formats.add(format);
            }
        }
        return formats;
    }
}
