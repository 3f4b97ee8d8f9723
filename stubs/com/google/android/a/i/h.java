/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * TextTrackRenderer.
 */
package com.google.android.a.i;

import android.os.Looper;

import com.google.android.a.SampleSource;
import com.google.android.a.aa;

public class h extends aa {
    public h(SampleSource source, Object textOutput, Looper textOutputLooper) {
        super(source);
    }
}
