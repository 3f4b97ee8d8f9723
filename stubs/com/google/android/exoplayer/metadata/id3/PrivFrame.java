/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * PrivFrame: a = owner.
 */
package com.google.android.exoplayer.metadata.id3;

public class PrivFrame extends Id3Frame {
    public final String a;

    public PrivFrame(String owner) {
        super("PRIV");
        a = owner;
    }
}
