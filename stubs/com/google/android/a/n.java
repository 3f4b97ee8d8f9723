/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecAudioTrackRenderer.
 */
package com.google.android.a;

import android.os.Handler;

public class n extends aa {
    public n(SampleSource source, o selector, Object drmSessionManager,
             boolean playClearSamplesWithoutKeys, Handler handler, Object listener,
             com.google.android.a.a.a_2 audioCapabilities, int streamType) {
        super(source);
    }
}
