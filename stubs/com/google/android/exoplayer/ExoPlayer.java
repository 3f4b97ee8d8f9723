/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ExoPlayer: only its playback states.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
