/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * AudioCapabilities.
 */
package com.google.android.a.a;

import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }
}
