/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * CaptionStyleCompat: a = default style; a(CaptionStyle) = the user's style.
 */
package com.google.android.a.i;

import android.view.accessibility.CaptioningManager;

public class a_2 {
    public static final a_2 a = new a_2();

    public static a_2 a(CaptioningManager.CaptionStyle captionStyle) {
        return new a_2();
    }
}
