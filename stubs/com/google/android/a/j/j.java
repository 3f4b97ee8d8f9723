/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultBandwidthMeter.
 */
package com.google.android.a.j;

import android.os.Handler;

public class j {
    public j(Handler eventHandler, Object eventListener) {
    }
}
