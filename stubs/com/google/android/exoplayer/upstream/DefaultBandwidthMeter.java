/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultBandwidthMeter.
 */
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter {
    /**
     * Measures nothing and never calls eventListener, unlike ExoPlayer's.
     */
    public DefaultBandwidthMeter(Handler eventHandler, Object eventListener) {
    }
}
