/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecSelector.
 */
package com.google.android.a;

public class o {
    public static final o a = new o();
}
