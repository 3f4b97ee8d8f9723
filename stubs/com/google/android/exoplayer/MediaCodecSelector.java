/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecSelector.
 */
package com.google.android.exoplayer;

public class MediaCodecSelector {
    public static final MediaCodecSelector a = new MediaCodecSelector();
}
