/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * GeobFrame.
 */
package com.google.android.exoplayer.metadata.id3;

public class GeobFrame extends Id3Frame {
    public final String mimeType;
    public final String filename;
    public final String description;

    /**
     * No data here; ExoPlayer's GeobFrame also carries the object's bytes.
     */
    public GeobFrame(String mimeType, String filename, String description) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
    }
}
