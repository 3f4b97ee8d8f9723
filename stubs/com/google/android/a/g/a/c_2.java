/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * Id3Frame; e = frame id.
 */
package com.google.android.a.g.a;

public abstract class c_2 {
    public final String e;

    protected c_2(String id) {
        e = id;
    }
}
