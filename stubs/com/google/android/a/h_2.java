/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ExoPlaybackException.
 */
package com.google.android.a;

public class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
