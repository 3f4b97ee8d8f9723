/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * FormatEvaluator and its AdaptiveEvaluator.
 */
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

public interface FormatEvaluator {
    final class AdaptiveEvaluator implements FormatEvaluator {
        /**
         * Ignores the meter, unlike ExoPlayer's, which picks formats by measured bandwidth.
         */
        public AdaptiveEvaluator(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
