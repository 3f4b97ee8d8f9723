/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * PrivFrame.
 */
package com.google.android.exoplayer.metadata.id3;

public class PrivFrame extends Id3Frame {
    public final String owner;

    /**
     * No data here; ExoPlayer's PrivFrame also carries the private bytes.
     */
    public PrivFrame(String owner) {
        super("PRIV");
        this.owner = owner;
    }
}
