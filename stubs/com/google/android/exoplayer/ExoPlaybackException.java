/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ExoPlaybackException.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
