/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecSelector.
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
