/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaFormat: one track of a stream (-1 = unknown).
 */
package com.google.android.exoplayer;

public class MediaFormat {
    /** Track id. */
    public final String a;
    /** MIME type. */
    public final String b;
    /** Bitrate in bits per second. */
    public final int c;
    /** Adaptive (several qualities under one track). */
    public final boolean g;
    /** Width and height. */
    public final int h;
    public final int i;
    /** Channel count and sample rate. */
    public final int n;
    public final int o;
    /** Language code. */
    public final String r;

    public MediaFormat(String id, String mimeType, int bitrate, int width, int height, int channels,
             int sampleRate, String language) {
        a = id;
        b = mimeType;
        c = bitrate;
        g = false;
        h = width;
        i = height;
        n = channels;
        o = sampleRate;
        r = language;
    }
}
