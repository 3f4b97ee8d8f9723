/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * AudioCapabilitiesReceiver: a() registers, b() unregisters. The device's audio outputs are not
 * watched, so the listener is not called.
 */
package com.google.android.exoplayer.audio;

import android.content.Context;

public class AudioCapabilitiesReceiver {
    public interface Listener {
        void a(AudioCapabilities audioCapabilities);
    }

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
    }

    public AudioCapabilities a() {
        return new AudioCapabilities();
    }

    public void b() {
    }
}
