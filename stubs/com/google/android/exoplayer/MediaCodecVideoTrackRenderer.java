/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecVideoTrackRenderer.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector selector,
                                        int scalingMode, long joiningTimeMs, Object drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, Handler handler,
                                        Object listener, int maxDroppedFrameCountToNotify) {
        // Only source is kept in this stub; ExoPlayer's renderer uses the other arguments too.
        super(source);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }
}
