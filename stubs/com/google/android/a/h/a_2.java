/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultSmoothStreamingTrackSelector: a(Context, boolean, boolean) = newVideoInstance,
 * a() = newAudioInstance, b() = newTextInstance.
 */
package com.google.android.a.h;

import android.content.Context;

import com.google.android.a.s;

public class a_2 {
    private final int type;

    private a_2(int type) {
        this.type = type;
    }

    public static a_2 a(Context context, boolean filterVideoRepresentations, boolean filterProtectedHdContent) {
        return new a_2(0);
    }

    public static a_2 a() {
        return new a_2(1);
    }

    public static a_2 b() {
        return new a_2(2);
    }

    public boolean accepts(s format) {
        boolean video = com.google.android.a.k.h.b(format.b);
        boolean audio = com.google.android.a.k.h.a(format.b);
        return type == 0 ? video : type == 1 ? audio : !video && !audio;
    }
}
