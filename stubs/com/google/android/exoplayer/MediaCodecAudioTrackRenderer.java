/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecAudioTrackRenderer.
 */
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector,
                                        Object drmSessionManager, boolean playClearSamplesWithoutKeys,
                                        Handler handler, Object listener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        // Only the source is passed on. ExoPlayer's renderer uses the other arguments too.
        super(source);
    }
}
