/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * TrackRenderer: holds the tracks of its sample source; decoding is the device's part and is not
 * rebuilt.
 */
package com.google.android.exoplayer;

public class TrackRenderer {
    private final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    public int getTrackCount() {
        return source.getFormats().size();
    }

    public MediaFormat getFormat(int track) {
        return source.getFormats().get(track);
    }
}
