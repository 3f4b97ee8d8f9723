/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * CaptionStyleCompat: a = default style; a(CaptionStyle) = the user's style.
 */
package com.google.android.exoplayer.text;

import android.view.accessibility.CaptioningManager;

public class CaptionStyleCompat {
    public static final CaptionStyleCompat a = new CaptionStyleCompat();

    public static CaptionStyleCompat a(CaptioningManager.CaptionStyle captionStyle) {
        return new CaptionStyleCompat();
    }
}
