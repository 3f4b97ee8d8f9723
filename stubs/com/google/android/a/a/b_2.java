/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * AudioCapabilitiesReceiver: a() registers, b() unregisters. The device's audio outputs are not
 * watched, so the listener is not called.
 */
package com.google.android.a.a;

import android.content.Context;

public class b_2 {
    public interface b_3 {
        void a(a_2 audioCapabilities);
    }

    public b_2(Context context, b_3 listener) {
    }

    public a_2 a() {
        return new a_2();
    }

    public void b() {
    }
}
