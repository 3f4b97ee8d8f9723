/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * FormatEvaluator.AdaptiveEvaluator.
 */
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

public interface FormatEvaluator {
    final class AdaptiveEvaluator implements FormatEvaluator {
        public AdaptiveEvaluator(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
