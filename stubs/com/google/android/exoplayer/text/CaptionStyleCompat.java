/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * CaptionStyleCompat.
 */
package com.google.android.exoplayer.text;

import android.view.accessibility.CaptioningManager;

public class CaptionStyleCompat {
    public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat();

    /**
     * Ignores captionStyle; ExoPlayer's copies its colours and typeface.
     */
    public static CaptionStyleCompat createFromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
        return new CaptionStyleCompat();
    }
}
