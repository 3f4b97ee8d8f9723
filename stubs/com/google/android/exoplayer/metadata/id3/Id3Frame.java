/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * Id3Frame; e = frame id.
 */
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {
    public final String e;

    protected Id3Frame(String id) {
        e = id;
    }
}
