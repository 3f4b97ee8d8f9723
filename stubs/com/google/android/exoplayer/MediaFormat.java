/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaFormat: one track of a stream (-1 = unknown).
 */
package com.google.android.exoplayer;

public class MediaFormat {
    public final String trackId;
    public final String mimeType;
    /** Bitrate in bits per second. */
    public final int bitrate;
    /** Adaptive (several qualities under one track). */
    public final boolean adaptive;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    /** Language code. */
    public final String language;

    public MediaFormat(String id, String mimeType, int bitrate, int width, int height, int channels,
                       int sampleRate, String language) {
        trackId = id;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        // Always false in this stub, unlike ExoPlayer, where adaptive formats set it.
        adaptive = false;
        this.width = width;
        this.height = height;
        channelCount = channels;
        this.sampleRate = sampleRate;
        this.language = language;
    }
}
