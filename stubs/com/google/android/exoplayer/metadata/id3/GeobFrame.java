/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * GeobFrame: a = MIME type, b = file name, c = description.
 */
package com.google.android.exoplayer.metadata.id3;

public class GeobFrame extends Id3Frame {
    public final String a;
    public final String b;
    public final String c;

    public GeobFrame(String mimeType, String filename, String description) {
        super("GEOB");
        a = mimeType;
        b = filename;
        c = description;
    }
}
