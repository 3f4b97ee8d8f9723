/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * TxxxFrame: a = description, b = value.
 */
package com.google.android.exoplayer.metadata.id3;

public class TxxxFrame extends Id3Frame {
    public final String a;
    public final String b;

    public TxxxFrame(String description, String value) {
        super("TXXX");
        a = description;
        b = value;
    }
}
